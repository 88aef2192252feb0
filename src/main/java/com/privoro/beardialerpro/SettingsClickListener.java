/*
 * Routes clicks on settings rows by view id. Some rows open dialogs owned by the activity, and
 * five open sub-settings activities through explicit intents that all carry the same flag. Others
 * hand theme, about, store, sharing, FAQ and feedback actions to BearActivityHelper, and the
 * ringtone row starts the system ringtone picker for a result. Ids with no case do nothing, and
 * any exception is printed and the click dropped.
 */
package com.privoro.beardialerpro;

import android.content.Intent;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class SettingsClickListener implements View.OnClickListener {
    final BearDialerProSettingActivity activity;

    SettingsClickListener(BearDialerProSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // View ids from R are compile-time constants in the app module, which lets them serve
            // as case labels here.
            switch (view.getId()) {
                case R.id.RelativeLayout_Setting_BackupCallLogNow:
                    // The backup, clear-backup and language rows open dialogs built by the
                    // activity.
                    this.activity.showBackupDialog();
                    break;
                case R.id.RelativeLayout_Setting_ClearBackupCallLog:
                    this.activity.showClearBackupDialog();
                    break;
                case R.id.RelativeLayout_Setting_Language:
                    this.activity.showLanguageDialog();
                    break;
                case R.id.RelativeLayout_Setting_Theme:
                    BearActivityHelper.openThemeSettings(this.activity);
                    break;
                case R.id.RelativeLayout_Setting_Interface:
                    // Each sub-settings intent names its target class directly and sets flag 65536
                    // before starting it; the five cases differ only in the class.
                    Intent settingInterface = new Intent();
                    settingInterface.setClass(this.activity, BearDialerProSettingInterface.class);
                    settingInterface.setFlags(65536);
                    this.activity.startActivity(settingInterface);
                    break;
                case R.id.RelativeLayout_Setting_DialerPad:
                    Intent settingKeypad = new Intent();
                    settingKeypad.setClass(this.activity, BearDialerProSettingKeypad.class);
                    settingKeypad.setFlags(65536);
                    this.activity.startActivity(settingKeypad);
                    break;
                case R.id.RelativeLayout_Setting_CallLog:
                    Intent settingCallLog = new Intent();
                    settingCallLog.setClass(this.activity, BearDialerProSettingCallLog.class);
                    settingCallLog.setFlags(65536);
                    this.activity.startActivity(settingCallLog);
                    break;
                case R.id.RelativeLayout_Setting_Message:
                    Intent settingMessage = new Intent();
                    settingMessage.setClass(this.activity, BearDialerProSettingMessage.class);
                    settingMessage.setFlags(65536);
                    this.activity.startActivity(settingMessage);
                    break;
                case R.id.RelativeLayout_Setting_Location:
                    Intent settingLocation = new Intent();
                    settingLocation.setClass(this.activity, BearDialerProSettingLocation.class);
                    settingLocation.setFlags(65536);
                    this.activity.startActivity(settingLocation);
                    break;
                case R.id.RelativeLayout_Setting_SecuritySetting:
                    Intent settingSecurity = new Intent();
                    settingSecurity.setClass(this.activity, BearDialerProSettingSecurity.class);
                    settingSecurity.setFlags(65536);
                    this.activity.startActivity(settingSecurity);
                    break;
                case R.id.RelativeLayout_Setting_ActivatePrivateMode:
                    // Private mode is toggled by the activity itself, not through an intent or a
                    // dialog.
                    this.activity.togglePrivateMode();
                    break;
                case R.id.RelativeLayout_Setting_About:
                    // appVersion and hashedDeviceId are filled by SettingServiceConnection on
                    // connect, so before binding the about window gets whatever the fields then
                    // hold.
                    BearActivityHelper.showAboutWindow(this.activity, this.activity.appVersion, this.activity.hashedDeviceId);
                    break;
                case R.id.RelativeLayout_Setting_Discount:
                    // The discount, rating, share, social, FAQ and feedback rows each pass only
                    // the activity to a BearActivityHelper call.
                    BearActivityHelper.openDiscountPage(this.activity);
                    break;
                case R.id.RelativeLayout_Setting_Rating:
                    BearActivityHelper.openStorePage(this.activity);
                    break;
                case R.id.RelativeLayout_Setting_Share:
                    BearActivityHelper.shareApp(this.activity);
                    break;
                case R.id.RelativeLayout_Setting_Twitter:
                    BearActivityHelper.openSocialPage(this.activity);
                    break;
                case R.id.RelativeLayout_Setting_FAQ:
                    BearActivityHelper.openFaq(this.activity);
                    break;
                case R.id.RelativeLayout_Setting_Feedback:
                    BearActivityHelper.sendFeedbackEmail(this.activity);
                    break;
                case R.id.RelativeLayout_Setting_RingtoneNewMessage:
                    // The picker is asked for type 1 with a localized title. Request code 1 is the
                    // code the activity's onActivityResult receives along with the chosen
                    // ringtone.
                    Intent chooseRing = new Intent("android.intent.action.RINGTONE_PICKER");
                    chooseRing.putExtra("android.intent.extra.ringtone.TYPE", 1);
                    chooseRing.putExtra("android.intent.extra.ringtone.TITLE", this.activity.getString(R.string.SelectMsgRing));
                    this.activity.startActivityForResult(chooseRing, 1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
