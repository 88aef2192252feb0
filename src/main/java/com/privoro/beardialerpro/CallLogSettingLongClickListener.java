/*
 * On a long press of a call log setting row, shows a help window picked by view id, with that
 * row's title, description and illustration. For the backup-now row it appends the last backup
 * date and time, formatted with the user's day and time format settings, but only when a date has
 * been stored. The method returns true in every case, including ids with no case and presses where
 * an exception was caught.
 */
package com.privoro.beardialerpro;

import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

import java.text.DateFormat;
import java.util.Date;

class CallLogSettingLongClickListener implements View.OnLongClickListener {
  final BearDialerProSettingCallLog callLog;
  
  CallLogSettingLongClickListener(BearDialerProSettingCallLog log) {
    callLog = log;
  }

  @Override
  public boolean onLongClick(View view) {
    try {
      switch (view.getId()) {
        case R.id.RelativeLayout_Setting_NotificationCallLogOnStatusBar:
          // Every showHelpWindow call in this listener passes true as the fourth argument,
          // followed by the row's drawable.
          BearActivityHelper.showHelpWindow(callLog, 
              callLog.getString(R.string.NotificationOnStatusBar), 
              callLog.getString(R.string.NotificationCallLogOnStatusBarInfo), 
              true, 
              R.drawable.help_notification_bar);
          break;
        case R.id.RelativeLayout_Setting_DisplayNumberInCallLog:
          BearActivityHelper.showHelpWindow(callLog, 
              callLog.getString(R.string.DisplayNumberInCallLog), 
              callLog.getString(R.string.DisplayNumberInCallLogInfo),
              true,
              R.drawable.help_number_in_calllog);
          break;
        case R.id.RelativeLayout_Setting_DisplayLocationInCallLog:
          BearActivityHelper.showHelpWindow(callLog, 
              callLog.getString(R.string.DisplayLocationInCallLog), 
              callLog.getString(R.string.DisplayLocationInCallLogInfo),
              true,
              R.drawable.help_location_in_calllog);
          break;
        case R.id.RelativeLayout_Setting_DefaultCallLogAction:
          BearActivityHelper.showHelpWindow(callLog, 
              callLog.getString(R.string.DefaultAction), 
              callLog.getString(R.string.DefaultActionInfo),
              true,
              R.drawable.help_calllog_default_action);
          break;
        case R.id.RelativeLayout_Setting_BackupCallLog:
          BearActivityHelper.showHelpWindow(callLog, 
              callLog.getString(R.string.AutoBackupCallLog), 
              callLog.getString(R.string.AutoBackupCallLogInfo),
              true,
              R.drawable.help_auto_backup_calllog);
          break;
        case R.id.RelativeLayout_Setting_DisplayBackupCallLog:
          BearActivityHelper.showHelpWindow(callLog, callLog.getString(R.string.ShowBackupCallLog),
              callLog.getString(R.string.ShowBackupCallLogInfo),
              true,
              R.drawable.help_display_backuped_calllog);
          break;
        case R.id.RelativeLayout_Setting_BackupCallLogLimit:
          BearActivityHelper.showHelpWindow(callLog, callLog.getString(R.string.BackupCallLogLimit),
              callLog.getString(R.string.BackupCallLogLimitInfo),
              true,
              R.drawable.help_backup_limit);
          break;
        case R.id.RelativeLayout_Setting_BackupCallLogNow:
          // Two separate formats are built, one filling only the day slot and one only the time
          // slot, and formatDateTime joins them for the same Date.
          DateFormat dayFormat = BearActivityHelper.createDateFormat(0, SettingsStore.dayFormat, 0, 0);
          DateFormat timeFormat = BearActivityHelper.createDateFormat(0, 0, SettingsStore.timeFormat, 0);
          long lastBackupDate = SettingsStore.lastBackupDate;
          // A lastBackupDate of 0 or less counts as no backup yet, so the else branch shows the
          // plain description with no date line.
          if (lastBackupDate > 0L) {
            // The added text is a line break, the LastBackupDate string, a colon and another line
            // break. Then comes the ideographic space U+3000, then the formatted date and time,
            // all appended after BackupCallLogNowInfo.
            String backupInfo = "\n" + callLog.getString(R.string.LastBackupDate) + ":\n\u3000" +
                BearActivityHelper.formatDateTime(dayFormat, timeFormat, new Date(lastBackupDate));
            BearActivityHelper.showHelpWindow(callLog, callLog.getString(R.string.BackupCallLogNow),
                callLog.getString(R.string.BackupCallLogNowInfo) + backupInfo,
                true,
                R.drawable.help_backup_now);
          } else {
            BearActivityHelper.showHelpWindow(callLog, callLog.getString(R.string.BackupCallLogNow),
                callLog.getString(R.string.BackupCallLogNowInfo),
                true,
                R.drawable.help_backup_now);
          }
          break;
        case R.id.RelativeLayout_Setting_ClearBackupCallLog:
          // Long-pressing this row only explains it; the clearing itself starts from the click
          // listener's showClearBackupDialog.
          BearActivityHelper.showHelpWindow(callLog, callLog.getString(R.string.ClearBackupCallLog),
              callLog.getString(R.string.ClearBackupCallLogInfo),
              true,
              R.drawable.help_backup_clear);
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Returning true marks the long press as handled, so Android does not also perform a click
    // when the finger lifts.
    return true;
  }
}
