/*
 * Cancels the dialog, then applies the stored enabled choice. It writes that value to the static
 * SettingsStore.isDisplayLocationInCallLog and saves it through the call log settings activity. It
 * then sets the activity's displayLocationIcon background to settingOnResId or settingOffResId to
 * match. Any exception is printed and not rethrown.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CallLogBackgroundClickListener implements View.OnClickListener {
  final BearDialerProSettingCallLog callLog;
  private final AlertDialog dialog;
  private final boolean enabled;
  
  CallLogBackgroundClickListener(BearDialerProSettingCallLog log, AlertDialog dialog, boolean enabled) {
    callLog = log;
    this.dialog = dialog;
    this.enabled = enabled;
  }

  @Override
  public void onClick(View view) {
    try {
      dialog.cancel();
      com.privoro.beardialerpro.model.SettingsStore.isDisplayLocationInCallLog = enabled;
      com.privoro.beardialerpro.model.SettingsStore.saveDisplayLocationInCallLog(callLog);
      if (enabled)
        callLog.displayLocationIcon.setBackgroundResource(callLog.settingOnResId);
      else
        callLog.displayLocationIcon.setBackgroundResource(callLog.settingOffResId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
