/*
 * Dismisses the dialog and, only if SettingsStore.defaultCallLogAction is not already 3, sets it
 * to 3. It then saves the value through the settings activity and shows
 * header_action_sms_and_calllog_setting on the row icon. Picking the value already stored only
 * closes the dialog.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CallLogHeaderSmsCallLogClickListener implements View.OnClickListener {
  final BearDialerProSettingCallLog callLog;
  private final AlertDialog dialog;
  
  CallLogHeaderSmsCallLogClickListener(BearDialerProSettingCallLog log, AlertDialog dialog) {
    callLog = log;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    try {
      dialog.dismiss();
      if (com.privoro.beardialerpro.model.SettingsStore.defaultCallLogAction != 3) {
        com.privoro.beardialerpro.model.SettingsStore.defaultCallLogAction = 3;
        com.privoro.beardialerpro.model.SettingsStore.saveDefaultCallLogAction(callLog);
        callLog.defaultCallLogActionIcon.setImageResource(R.drawable.header_action_sms_and_calllog_setting);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
