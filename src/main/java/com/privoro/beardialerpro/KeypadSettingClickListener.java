/*
 * Routes clicks on the keypad setting rows to the keypad settings activity by view id. Five rows
 * call a toggle method. The first and second letter rows open the letter picker, passing 1 or 2
 * respectively. Ids with no case do nothing, and exceptions are printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.view.View;

class KeypadSettingClickListener implements View.OnClickListener {
  final BearDialerProSettingKeypad keypadSetting;
  
  KeypadSettingClickListener(BearDialerProSettingKeypad keypad) {
    keypadSetting = keypad;
  }
  
  @Override
  public void onClick(View v) {
    try {
      switch (v.getId()) {
        case R.id.RelativeLayout_Setting_DisplayKeypad:
          keypadSetting.toggleDisplayKeypad();
          break;
        case R.id.RelativeLayout_Setting_KeypadFirstLetter:
          // Both letter rows share showLetterPickerDialog and are told apart only by this number.
          keypadSetting.showLetterPickerDialog(1);
          break;
        case R.id.RelativeLayout_Setting_KeypadSecondLetter:
          keypadSetting.showLetterPickerDialog(2);
          break;
        case R.id.RelativeLayout_Setting_ToneWhenPressingDialerPad:
          keypadSetting.toggleToneWhenPressing();
          break;
        case R.id.RelativeLayout_Setting_VibrateWhenPressingDialerPad:
          keypadSetting.toggleVibrateWhenPressing();
          break;
        case R.id.RelativeLayout_Setting_T9ZhuYinFuHao:
          keypadSetting.toggleT9ZhuYin();
          break;
        case R.id.RelativeLayout_Setting_T9PinYin:
          keypadSetting.toggleT9PinYin();
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
