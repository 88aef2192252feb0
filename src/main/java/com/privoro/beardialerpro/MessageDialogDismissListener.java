/*
 * Click handler that dismisses the message settings dialog it was given, whichever view was
 * clicked. Any exception from dismiss is printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class MessageDialogDismissListener implements OnClickListener {
	final BearDialerProSettingMessage activity;
	private final AlertDialog dialog;

	MessageDialogDismissListener(BearDialerProSettingMessage activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
