/*
 * Item handler for the keypad letter-language picker. It closes the dialog, reads the chosen
 * item's Type from the screen's popupItems, and stores it as the first or second keypad letter
 * type depending on choice. After saving, it shows the language name on the matching row and
 * reloads that row's letter keys from LanguageHelper.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.language.LanguageHelper;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.HashMap;

class KeypadTypePickListener implements OnItemClickListener {
	final BearDialerProSettingKeypad keypad;
	private final AlertDialog dialog;
	/**
	 * A value of 1 selects the first-letter setting and 2 the second; any other value only closes
	 * the dialog.
	 */
	private final int choice;

	KeypadTypePickListener(BearDialerProSettingKeypad keypad, AlertDialog dialog, int choice) {
		this.keypad = keypad;
		this.dialog = dialog;
		this.choice = choice;
	}

	public void onItemClick(AdapterView<?> adapterView, View v, int index, long id) {
		try {
			dialog.dismiss();
			// An index past the end of the list is skipped. A missing or non-Integer Type throws,
			// and the exception is only printed.
			if (index < keypad.popupItems.size()) {
				int type = ((Integer) ((HashMap<?, ?>) keypad.popupItems.get(index)).get("Type")).intValue();
				DebugLog.logDebug("BearDialerProSettingInterface", new StringBuilder().append("### type = ").append(type).toString());
				if (choice == 1) {
					SettingsStore.keyPadFirstLetterType = type;
					SettingsStore.saveKeyPadFirstLetterType(keypad);
					String value = LanguageHelper.getLanguageName(keypad, SettingsStore.keyPadFirstLetterType, false);
					// A null or empty language name shows the None string instead of a blank
					// label.
					if ((value == null) || ("".equals(value))) {
						keypad.keypadFirstLetterText.setText(keypad.getString(R.string.None));
					} else {
						keypad.keypadFirstLetterText.setText(value);
					}
					SettingsStore.firstLetterKeys = LanguageHelper.getLanguageEntries(SettingsStore.keyPadFirstLetterType);
				} else if (choice == 2) {
					SettingsStore.keyPadSecondLetterType = type;
					SettingsStore.saveKeyPadSecondLetterType(keypad);
					String value = LanguageHelper.getLanguageName(keypad, SettingsStore.keyPadSecondLetterType, false);
					if ((value == null) || ("".equals(value))) {
						keypad.keypadSecondLetterText.setText(keypad.getString(R.string.None));
					} else {
						keypad.keypadSecondLetterText.setText(value);
					}
					SettingsStore.secondLetterKeys = LanguageHelper.getLanguageEntries(SettingsStore.keyPadSecondLetterType);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
