/*
 * Cancel-button handler for a location settings dialog. It only cancels the dialog and changes no
 * setting.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class LocationFlagCancelListener implements OnClickListener {
	final BearDialerProSettingLocation activity;
	private final AlertDialog dialog;

	LocationFlagCancelListener(BearDialerProSettingLocation activity, AlertDialog dialog) {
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
