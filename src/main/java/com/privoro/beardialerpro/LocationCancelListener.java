/*
 * Click handler for the location settings screen that cancels the dialog it was built with. An
 * exception during cancel is printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class LocationCancelListener implements OnClickListener {
	final BearDialerProSettingLocation activity;
	private final AlertDialog dialog;

	LocationCancelListener(BearDialerProSettingLocation activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		try {
			dialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
