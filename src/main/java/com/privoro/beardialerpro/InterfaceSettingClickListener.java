/*
 * Routes clicks on the interface setting rows to the settings activity by view id. Most rows
 * toggle a setting. The day and time format rows both call showFormatDialog, with 0 for day and 1
 * for time. Ids with no case do nothing, and exceptions are printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.view.View;

class InterfaceSettingClickListener implements View.OnClickListener {
  final BearDialerProSettingInterface settingInterface;
  
  InterfaceSettingClickListener(BearDialerProSettingInterface settingInterface) {
    this.settingInterface = settingInterface;
  }
  
  @Override
  public void onClick(View v) {
    try {
      // Only the view id tells the rows apart, so a single instance can be attached to all of
      // them.
      switch (v.getId()) {
        case R.id.RelativeLayout_Setting_DisplayContactPhoto:
          settingInterface.toggleDisplayContactPhoto();
          break;
        case R.id.RelativeLayout_Setting_MenuWheel:
          settingInterface.toggleMenuWheel();
          break;
        case R.id.RelativeLayout_Setting_FormatNumber:
          settingInterface.toggleFormatNumber();
          break;
        case R.id.RelativeLayout_Setting_DayFormat:
          // The two format rows share one dialog method and differ only in this argument.
          settingInterface.showFormatDialog(0);
          break;
        case R.id.RelativeLayout_Setting_TimeFormat:
          settingInterface.showFormatDialog(1);
          break;
        case R.id.RelativeLayout_Setting_CallConfirm:
          settingInterface.toggleCallConfirm();
          break;
        case R.id.RelativeLayout_Setting_AddContactConfirm:
          settingInterface.toggleAddContact();
          break;
        case R.id.RelativeLayout_Setting_EditContactConfirm:
          settingInterface.toggleEditContact();
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
