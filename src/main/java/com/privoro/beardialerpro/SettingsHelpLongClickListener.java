/*
 * Shows a help or info popup for a settings row when it is long-pressed, choosing the title and
 * text by view id. Rows with an illustration go to BearActivityHelper.showHelpWindow with a
 * drawable; the others go to showInfoWindow with only a title and a message. The backup row also
 * appends the last backup time, formatted with SettingsStore's day and time format settings. The
 * ids cover more rows than SettingsClickListener handles, including timeline, SMS,
 * message-notification and security rows.
 */
package com.privoro.beardialerpro;

import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

import java.text.DateFormat;
import java.util.Date;

class SettingsHelpLongClickListener implements View.OnLongClickListener {
    final BearDialerProSettingActivity activity;

    SettingsHelpLongClickListener(BearDialerProSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.RelativeLayout_Setting_BackupCallLogNow:
                    // Two separate formats are built, one carrying only the day style and one only
                    // the time style, and formatDateTime receives both together with the backup
                    // date.
                    DateFormat dateFmt = BearActivityHelper.createDateFormat(0, SettingsStore.dayFormat, 0, 0);
                    DateFormat timeFmt = BearActivityHelper.createDateFormat(0, 0, SettingsStore.timeFormat, 0);
                    long backupTime = SettingsStore.lastBackupDate;
                    // lastBackupDate is read as epoch milliseconds for new Date. A value of zero
                    // or below skips the date block and shows only the plain text.
                    if (backupTime > 0L) {
                        // The appended block is a newline, the LastBackupDate label and a colon,
                        // then a newline and a full-width space that indents the formatted date
                        // under the label.
                        String backupTimeInfo = "\n" + this.activity.getString(R.string.LastBackupDate) + ":\n　" + BearActivityHelper.formatDateTime(dateFmt, timeFmt, new Date(backupTime));
                        BearActivityHelper.showHelpWindow(this.activity, this.activity.getString(R.string.BackupCallLogNow), this.activity.getString(R.string.BackupCallLogNowInfo) + backupTimeInfo, true, R.drawable.help_backup_now);
                    } else {
                        BearActivityHelper.showHelpWindow(this.activity, this.activity.getString(R.string.BackupCallLogNow), this.activity.getString(R.string.BackupCallLogNowInfo), true, R.drawable.help_backup_now);
                    }
                    break;
                case R.id.RelativeLayout_Setting_ClearBackupCallLog:
                    // Each help-window case passes true and a drawable for its own row; the flag
                    // is the same for every row here.
                    BearActivityHelper.showHelpWindow(this.activity, this.activity.getString(R.string.ClearBackupCallLog), this.activity.getString(R.string.ClearBackupCallLogInfo), true, R.drawable.help_backup_clear);
                    break;
                case R.id.RelativeLayout_Setting_MergeBackupWithOtherApp:
                    // The merge-backup row has only an info window, with no matching click case in
                    // SettingsClickListener.
                    BearActivityHelper.showInfoWindow(this.activity, this.activity.getString(R.string.MergeBackup), this.activity.getString(R.string.MergeBackupFromBearContactInfo));
                    break;
                case R.id.RelativeLayout_Setting_Language:
                    BearActivityHelper.showInfoWindow(this.activity, this.activity.getString(R.string.Language), this.activity.getString(R.string.LanguageInfo));
                    break;
                case R.id.RelativeLayout_Setting_Theme:
                    BearActivityHelper.showHelpWindow(this.activity, this.activity.getString(R.string.Theme), this.activity.getString(R.string.ThemeInfo), true, R.drawable.help_theme);
                    break;
                case R.id.RelativeLayout_Setting_ActivatePrivateMode:
                    // The private mode, timeline, SMS diary and SMS statistics rows all use help
                    // windows with their own illustrations.
                    BearActivityHelper.showHelpWindow(this.activity, this.activity.getString(R.string.ActivatePrivateMode), this.activity.getString(R.string.ActivatePrivateModeInfo), true, R.drawable.help_activate_private_mode);
                    break;
                case R.id.RelativeLayout_Setting_ActivateTimeline:
                    BearActivityHelper.showHelpWindow(this.activity, this.activity.getString(R.string.ActivateTimeline), this.activity.getString(R.string.ActivateTimelineInfo), true, R.drawable.help_activate_timeline);
                    break;
                case R.id.RelativeLayout_Setting_ActivateSmsDiary:
                    BearActivityHelper.showHelpWindow(this.activity, this.activity.getString(R.string.ActivateSmsDiary), this.activity.getString(R.string.ActivateSmsDiaryInfo), true, R.drawable.help_sms_diary);
                    break;
                case R.id.RelativeLayout_Setting_ActivateSmsStatistics:
                    BearActivityHelper.showHelpWindow(this.activity, this.activity.getString(R.string.ActivateSmsStatistics), this.activity.getString(R.string.ActivateSmsStatisticsInfo), true, R.drawable.help_sms_statistics);
                    break;
                case R.id.RelativeLayout_Setting_About:
                    // Long-pressing About shows the same about window as a short click, using the
                    // ids copied from the service on connect.
                    BearActivityHelper.showAboutWindow(this.activity, this.activity.appVersion, this.activity.hashedDeviceId);
                    break;
                case R.id.RelativeLayout_Setting_Discount:
                    // The discount, rating, share, social, FAQ and feedback rows only describe
                    // their action in an info window; the short click performs it.
                    BearActivityHelper.showInfoWindow(this.activity, this.activity.getString(R.string.DiscountAndRefund), this.activity.getString(R.string.DiscountAndRefundInfo));
                    break;
                case R.id.RelativeLayout_Setting_Rating:
                    BearActivityHelper.showInfoWindow(this.activity, this.activity.getString(R.string.Rating), this.activity.getString(R.string.RatingInfo));
                    break;
                case R.id.RelativeLayout_Setting_Share:
                    BearActivityHelper.showInfoWindow(this.activity, this.activity.getString(R.string.Share), this.activity.getString(R.string.ShareInfo));
                    break;
                case R.id.RelativeLayout_Setting_Twitter:
                    BearActivityHelper.showInfoWindow(this.activity, this.activity.getString(R.string.Twitter), this.activity.getString(R.string.TwitterInfo));
                    break;
                case R.id.RelativeLayout_Setting_FAQ:
                    BearActivityHelper.showInfoWindow(this.activity, this.activity.getString(R.string.FAQ), this.activity.getString(R.string.FAQInfo));
                    break;
                case R.id.RelativeLayout_Setting_Feedback:
                    BearActivityHelper.showInfoWindow(this.activity, this.activity.getString(R.string.SendFeedback), this.activity.getString(R.string.SendFeedbackInfo));
                    break;
                case R.id.RelativeLayout_Setting_IntegrateIntoCallLog:
                    // In the message rows, integration and integration limit get illustrated help,
                    // while vibrate and ringtone get plain hints.
                    BearActivityHelper.showHelpWindow(this.activity, this.activity.getString(R.string.IntegrateIntoCallLog), this.activity.getString(R.string.IntegrateIntoCallLogInfo), true, R.drawable.help_display_sms_on_calllog);
                    break;
                case R.id.RelativeLayout_Setting_IntegrateMsgLimit:
                    BearActivityHelper.showHelpWindow(this.activity, this.activity.getString(R.string.IntegrateMsgLimit), this.activity.getString(R.string.IntegrateMsgLimitInfo), true, R.drawable.help_integrate_msg_limit);
                    break;
                case R.id.RelativeLayout_Setting_NotificationMessageOnStatusBar:
                    BearActivityHelper.showHelpWindow(this.activity, this.activity.getString(R.string.NotificationOnStatusBar), this.activity.getString(R.string.NotificationMessageOnStatusBarInfo), true, R.drawable.help_notification_bar);
                    break;
                case R.id.RelativeLayout_Setting_VibrateNewMessage:
                    BearActivityHelper.showInfoWindow(this.activity, this.activity.getString(R.string.Vibrate), this.activity.getString(R.string.VibrateHint));
                    break;
                case R.id.RelativeLayout_Setting_RingtoneNewMessage:
                    BearActivityHelper.showInfoWindow(this.activity, this.activity.getString(R.string.Ringtone), this.activity.getString(R.string.SelectMsgRingHint));
                    break;
                case R.id.RelativeLayout_SettingSecurity_ActivateLogin:
                    // Among the security rows only the launch-login row has an illustration; the
                    // password and logout rows use info windows.
                    BearActivityHelper.showHelpWindow(this.activity, this.activity.getString(R.string.LoginWhenLaunch), this.activity.getString(R.string.LoginWhenLaunchInfo), true, R.drawable.help_security_setting);
                    break;
                case R.id.RelativeLayout_SettingSecurity_SetPassword:
                    BearActivityHelper.showInfoWindow(this.activity, this.activity.getString(R.string.SetLoginPassword), this.activity.getString(R.string.SetLoginPasswordInfo));
                    break;
                case R.id.RelativeLayout_SettingSecurity_LogoutWhenScreenOff:
                    BearActivityHelper.showInfoWindow(this.activity, this.activity.getString(R.string.LogoutWhenScreenOff), this.activity.getString(R.string.LogoutWhenScreenOffInfo));
                    break;
                case R.id.RelativeLayout_SettingSecurity_LogoutWhenAppExit:
                    BearActivityHelper.showInfoWindow(this.activity, this.activity.getString(R.string.LogoutWhenAppExit), this.activity.getString(R.string.LogoutWhenAppExitInfo));
                    break;
            }
        } catch (Exception e) {
            // An exception while building the popup is printed, and the long press still counts as
            // handled.
            e.printStackTrace();
        }
        // Returning true for every id, including unknown ones, tells Android that each long press
        // was consumed, so no click is delivered after it.
        return true;
    }
}
