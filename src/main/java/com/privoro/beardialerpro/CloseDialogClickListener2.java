/*
 * Cancels the held dialog on click, so any cancel listener set on it runs before it closes.
 * Exceptions are printed, and the activity field goes unused.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CloseDialogClickListener2 implements View.OnClickListener {
  final BearDialerProSettingCallLog callLog;
  private final AlertDialog dialog;
  
  CloseDialogClickListener2(BearDialerProSettingCallLog log, AlertDialog dialog) {
    callLog = log;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View v) {
    try {
      dialog.cancel();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
