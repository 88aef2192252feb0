/*
 * On a long press of an interface setting row, shows help picked by view id. Rows with an
 * illustration use showHelpWindow with a drawable. The day format, time format, add contact and
 * edit contact rows use showInfoWindow with only a title and a text. It also covers the call log
 * number and location rows, for which the click listener in this package has no case. It returns
 * true for every id.
 */
package com.privoro.beardialerpro;

import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class InterfaceSettingLongClickListener implements View.OnLongClickListener {
  final BearDialerProSettingInterface settingInterface;
  
  InterfaceSettingLongClickListener(BearDialerProSettingInterface settingInterface) {
    this.settingInterface = settingInterface;
  }
  
  @Override
  public boolean onLongClick(View v) {
    try {
      switch (v.getId()) {
        // These two cases use the same strings and drawables as the matching cases in
        // CallLogSettingLongClickListener, so both screens show the same help.
        case R.id.RelativeLayout_Setting_DisplayNumberInCallLog:
          BearActivityHelper.showHelpWindow(settingInterface, 
              settingInterface.getString(R.string.DisplayNumberInCallLog), 
              settingInterface.getString(R.string.DisplayNumberInCallLogInfo), 
              true, 
              R.drawable.help_number_in_calllog);
          break;
        case R.id.RelativeLayout_Setting_DisplayLocationInCallLog:
          BearActivityHelper.showHelpWindow(settingInterface, 
              settingInterface.getString(R.string.DisplayLocationInCallLog), 
              settingInterface.getString(R.string.DisplayLocationInCallLogInfo), 
              true, 
              R.drawable.help_location_in_calllog);
          break;
        case R.id.RelativeLayout_Setting_DisplayContactPhoto:
          BearActivityHelper.showHelpWindow(settingInterface, 
              settingInterface.getString(R.string.DisplayContactPhoto), 
              settingInterface.getString(R.string.DisplayContactPhotoInfo),
              true,
              R.drawable.help_display_contact_photo);
          break;
        case R.id.RelativeLayout_Setting_MenuWheel:
          BearActivityHelper.showHelpWindow(settingInterface, 
              settingInterface.getString(R.string.MenuWheel),
              settingInterface.getString(R.string.ActivateMenuWheelInfo),
              true,
              R.drawable.help_menu_wheel);
          break;
        case R.id.RelativeLayout_Setting_FormatNumber:
          BearActivityHelper.showHelpWindow(settingInterface, 
              settingInterface.getString(R.string.FormatNumber),
              settingInterface.getString(R.string.FormatNumberInfo),
              true,
              R.drawable.help_formatnumber);
          break;
        // showInfoWindow takes no flag or drawable, so these rows show text only.
        case R.id.RelativeLayout_Setting_DayFormat:
          BearActivityHelper.showInfoWindow(settingInterface, 
              settingInterface.getString(R.string.DayFormat),
              settingInterface.getString(R.string.DayFormatInfo));
          break;
        case R.id.RelativeLayout_Setting_TimeFormat:
          BearActivityHelper.showInfoWindow(settingInterface, 
              settingInterface.getString(R.string.TimeFormat),
              settingInterface.getString(R.string.TimeFormatInfo));
          break;
        case R.id.RelativeLayout_Setting_CallConfirm:
          BearActivityHelper.showHelpWindow(settingInterface,
              settingInterface.getString(R.string.CallConfirmLong),
              settingInterface.getString(R.string.CallConfirmInfo),
              true,
              R.drawable.help_call_confirm);
          break;
        case R.id.RelativeLayout_Setting_AddContactConfirm:
          // These confirm rows are toggled by toggleAddContact and toggleEditContact on click; a
          // long press only explains them.
          BearActivityHelper.showInfoWindow(settingInterface, 
              settingInterface.getString(R.string.AddContact),
              settingInterface.getString(R.string.ConfirmAddContactInfo));
          break;
        case R.id.RelativeLayout_Setting_EditContactConfirm:
          BearActivityHelper.showInfoWindow(settingInterface, 
              settingInterface.getString(R.string.EditContact),
              settingInterface.getString(R.string.ConfirmEditContactInfo));
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // True is returned even for ids with no case or after a caught exception, so the long press is
    // always consumed and no click follows it.
    return true;
  }
}
