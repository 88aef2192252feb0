/*
 * Click handler that closes the given dialog and then opens the SMS statistics view for the stored
 * display name. Any exception from either step is printed and swallowed, so the click never
 * propagates an error.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class ActivityDialogTextListener implements View.OnClickListener {
	final BearDialerProActivity activity;
	private final AlertDialog dialog;
	private final String displayName;

	ActivityDialogTextListener(BearDialerProActivity activity,
	        AlertDialog dialog, String displayName) {
		this.activity = activity;
		this.dialog = dialog;
		this.displayName = displayName;
	}

	@Override
	public void onClick(View v) {
		try {
			dialog.dismiss();
			BearActivityHelper.showSmsStatistics(activity, displayName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
