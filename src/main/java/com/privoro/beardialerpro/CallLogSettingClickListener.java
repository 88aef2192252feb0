/*
 * Routes a click on a call log setting row to the matching method of the settings activity, picked
 * by the clicked view's id. Some rows toggle a setting directly. The default action, backup limit,
 * backup now and clear backup rows open a dialog instead. Ids with no case do nothing, and
 * exceptions are printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.view.View;

class CallLogSettingClickListener implements View.OnClickListener {
  final BearDialerProSettingCallLog callLog;
  
  CallLogSettingClickListener(BearDialerProSettingCallLog log) {
    callLog = log;
  }

  @Override
  public void onClick(View view) {
    try {
      // Because only the view id decides the action, one instance can be attached to every row.
      switch (view.getId()) {
        case R.id.RelativeLayout_Setting_NotificationCallLogOnStatusBar:
          callLog.toggleNotificationCallLog();
          break;
        case R.id.RelativeLayout_Setting_DisplayNumberInCallLog:
          callLog.toggleDisplayNumber();
          break;
        case R.id.RelativeLayout_Setting_DisplayLocationInCallLog:
          callLog.toggleDisplayLocation();
          break;
        case R.id.RelativeLayout_Setting_DefaultCallLogAction:
          callLog.showDefaultActionDialog();
          break;
        case R.id.RelativeLayout_Setting_BackupCallLog:
          callLog.toggleBackupCallLog();
          break;
        case R.id.RelativeLayout_Setting_DisplayBackupCallLog:
          callLog.toggleDisplayBackupCallLog();
          break;
        case R.id.RelativeLayout_Setting_BackupCallLogLimit:
          callLog.showBackupLimitDialog();
          break;
        case R.id.RelativeLayout_Setting_BackupCallLogNow:
          callLog.showBackupNowDialog();
          break;
        case R.id.RelativeLayout_Setting_ClearBackupCallLog:
          callLog.showClearBackupDialog();
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
