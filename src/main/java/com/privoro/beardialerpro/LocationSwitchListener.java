/*
 * Confirm handler that flips the identify-IP-prefix setting. The stored flag becomes the inverse
 * of enabled and is saved, then the row icon is set to the on or off image.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.privoro.beardialerpro.model.SettingsStore;

class LocationSwitchListener implements OnClickListener {
	final BearDialerProSettingLocation activity;
	private final AlertDialog dialog;
	private final boolean enabled;

	LocationSwitchListener(BearDialerProSettingLocation activity, AlertDialog dialog, boolean enabled) {
		this.activity = activity;
		this.dialog = dialog;
		this.enabled = enabled;
	}

	public void onClick(View v) {
		try {
			dialog.cancel();

			// The call-log refresh thread passes this same static flag to each of its loaders.
			SettingsStore.identifyIpPrefix = (!this.enabled);
			SettingsStore.saveIdentifyIpPrefix(activity);
			if (this.enabled) {
				activity.identifyIpPrefixIcon.setBackgroundResource(activity.offIconResId);
			} else {
				activity.identifyIpPrefixIcon.setBackgroundResource(activity.onIconResId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
