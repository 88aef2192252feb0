/*
 * Cancels the held dialog on click, which also runs any cancel listener set on it before it
 * closes. Exceptions are printed, and the activity field is not read.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener3 implements View.OnClickListener {
  final BearDialerProSettingCallLog callLog;
  private final AlertDialog dialog;
  
  CancelDialogClickListener3(BearDialerProSettingCallLog log, AlertDialog dialog) {
    callLog = log;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    try {
      dialog.cancel();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
