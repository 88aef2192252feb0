/*
 * Click handler for the keypad settings screen whose only action is to dismiss the dialog passed
 * in at construction, whichever view was clicked.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class KeypadDialogDismissListener implements OnClickListener {
	final BearDialerProSettingKeypad keypad;
	private final AlertDialog dialog;

	KeypadDialogDismissListener(BearDialerProSettingKeypad keypad, AlertDialog dialog) {
		this.keypad = keypad;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
