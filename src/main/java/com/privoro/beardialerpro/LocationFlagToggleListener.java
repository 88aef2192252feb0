/*
 * Confirm handler that flips the show-call-location setting. The enabled field holds the current
 * value; the stored flag becomes its inverse and is saved, then the row icon is set to match.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.privoro.beardialerpro.model.SettingsStore;

class LocationFlagToggleListener implements OnClickListener {
	final BearDialerProSettingLocation activity;
	private final AlertDialog dialog;
	private final boolean enabled;

	LocationFlagToggleListener(BearDialerProSettingLocation activity, AlertDialog dialog, boolean enabled) {
		this.activity = activity;
		this.dialog = dialog;
		this.enabled = enabled;
	}

	public void onClick(View v) {
		try {
			dialog.cancel();

			// For example, enabled true saves false and shows the off icon. The dialog is
			// cancelled first, so it closes even if the save throws.
			SettingsStore.isShowLocation = (!this.enabled);
			SettingsStore.saveShowLocation(activity);
			if (this.enabled) {
				activity.showCallLocationIcon.setBackgroundResource(activity.offIconResId);
			} else {
				activity.showCallLocationIcon.setBackgroundResource(activity.onIconResId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
