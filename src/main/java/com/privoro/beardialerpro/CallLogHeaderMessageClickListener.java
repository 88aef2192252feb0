/*
 * Dismisses the dialog and, only if SettingsStore.defaultCallLogAction is not already 2, sets it
 * to 2. It then saves the value through the settings activity and shows
 * header_action_message_setting on the row icon. Picking the value that is already stored just
 * closes the dialog, with no save and no icon change.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CallLogHeaderMessageClickListener implements View.OnClickListener {
  final BearDialerProSettingCallLog callLog;
  private final AlertDialog dialog;
  
  CallLogHeaderMessageClickListener(BearDialerProSettingCallLog log, AlertDialog dialog) {
    callLog = log;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    try {
      dialog.dismiss();
      if (com.privoro.beardialerpro.model.SettingsStore.defaultCallLogAction != 2) {
        com.privoro.beardialerpro.model.SettingsStore.defaultCallLogAction = 2;
        com.privoro.beardialerpro.model.SettingsStore.saveDefaultCallLogAction(callLog);
        callLog.defaultCallLogActionIcon.setImageResource(R.drawable.header_action_message_setting);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
