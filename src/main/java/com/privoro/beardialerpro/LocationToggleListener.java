/*
 * Confirm handler that flips the display-location-on-list setting to the inverse of enabled, saves
 * it, and updates the row icon.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.privoro.beardialerpro.model.SettingsStore;

class LocationToggleListener implements OnClickListener {
	final BearDialerProSettingLocation activity;
	private final AlertDialog dialog;
	private final boolean enabled;

	LocationToggleListener(BearDialerProSettingLocation activity, AlertDialog dialog, boolean enabled) {
		this.activity = activity;
		this.dialog = dialog;
		this.enabled = enabled;
	}

	public void onClick(View v) {
		try {
			dialog.cancel();

			SettingsStore.isDisplayLocationOnList = (!this.enabled);
			SettingsStore.saveDisplayLocationOnList(activity);
			// This branch tests the inverse, but the result matches the other toggles: enabled
			// false saves true and shows the on icon.
			if (!this.enabled) {
				activity.displayOnListIcon.setBackgroundResource(activity.onIconResId);
			} else {
				activity.displayOnListIcon.setBackgroundResource(activity.offIconResId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
