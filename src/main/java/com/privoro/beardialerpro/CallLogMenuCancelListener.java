/*
 * Dismisses its dialog on click and does nothing more. An exception from dismiss is printed rather
 * than thrown, and the activity field is kept but never read.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CallLogMenuCancelListener implements View.OnClickListener {
	final BearDialerProSmsDetailActivity activity;
	private final AlertDialog dialog;

	CallLogMenuCancelListener(BearDialerProSmsDetailActivity activity,
	        AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
