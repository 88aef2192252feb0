/*
 * Long-press handler for the keypad settings rows that explains a setting instead of changing it.
 * The id of the pressed view picks the title and text strings from the screen's resources. The
 * tone, vibration and PinYin rows get a text-only info window. The display-keypad, ZhuYinFuHao and
 * first and second letter rows get a help window with an illustration.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class KeypadSettingLongClickListener implements OnLongClickListener {
	final BearDialerProSettingKeypad keypad;

	KeypadSettingLongClickListener(BearDialerProSettingKeypad keypad) {
		this.keypad = keypad;
	}

	public boolean onLongClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.RelativeLayout_Setting_ToneWhenPressingDialerPad:
				BearActivityHelper.showInfoWindow(this.keypad,
						keypad.getString(R.string.ToneWhenPressingDialerPad),
						keypad.getString(R.string.ToneWhenPressingDialerPadInfo));
				break;
			case R.id.RelativeLayout_Setting_VibrateWhenPressingDialerPad:
				BearActivityHelper.showInfoWindow(this.keypad,
						keypad.getString(R.string.VibrateWhenPressingDialerPad),
						keypad.getString(R.string.VibrateWhenPressingDialerPadInfo));
				break;
			case R.id.RelativeLayout_Setting_DisplayKeypad:
				// Help windows take the same title and text as info windows, plus a flag that is
				// always true in this handler and a drawable id for the picture.
				BearActivityHelper.showHelpWindow(this.keypad, keypad.getString(R.string.Keypad),
						keypad.getString(R.string.DisplayKeypadDefault), true,
						R.drawable.help_display_keypad_bydefault);
				break;
			case R.id.RelativeLayout_Setting_T9PinYin:
				BearActivityHelper.showInfoWindow(this.keypad, keypad.getString(R.string.PinYin),
						keypad.getString(R.string.PinYinInfo));
				break;
			case R.id.RelativeLayout_Setting_T9ZhuYinFuHao:
				BearActivityHelper.showHelpWindow(this.keypad, keypad.getString(R.string.ZhuYinFuHao),
						keypad.getString(R.string.ZhuYinFuHaoInfo), true, R.drawable.help_zhuyinfuhao);
				break;
			case R.id.RelativeLayout_Setting_KeypadFirstLetter:
				BearActivityHelper.showHelpWindow(this.keypad, keypad.getString(R.string.KeypadFirstLetter),
						keypad.getString(R.string.KeypadFirstLetterInfo), true, R.drawable.help_t9_first_letter);
				break;
			case R.id.RelativeLayout_Setting_KeypadSecondLetter:
				BearActivityHelper.showHelpWindow(this.keypad, keypad.getString(R.string.KeypadSecondLetter),
						keypad.getString(R.string.KeypadSecondLetterInfo), true, R.drawable.help_zhuyinfuhao);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// True is returned for every view, handled or not and even after an exception, so the long
		// press always counts as consumed.
		return true;
	}
}
