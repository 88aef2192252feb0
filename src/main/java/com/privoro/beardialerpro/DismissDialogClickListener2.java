/*
 * Dismisses the held dialog on click. Unlike cancel, dismiss does not run the dialog's cancel
 * listener. Exceptions are printed, and the activity field is stored but not read.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
  final BearDialerProSettingCallLog activity;
  private final AlertDialog dialog;
  
  DismissDialogClickListener2(BearDialerProSettingCallLog activity, AlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    try {
      dialog.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
