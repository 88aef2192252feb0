package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.privoro.beardialerpro.model.SettingsStore;

/**
 * Confirm handler that flips the identify-IP-prefix setting. The enabled field holds the value
 * from before the click.
 */
class LocationSwitchListener implements OnClickListener {
	final BearDialerProSettingLocation location;
	private final AlertDialog dialog;
	private final boolean enabled;

	LocationSwitchListener(BearDialerProSettingLocation location, AlertDialog dialog, boolean enabled) {
		this.location = location;
		this.dialog = dialog;
		this.enabled = enabled;
	}

	public void onClick(View v) {
		try {
			dialog.cancel();

			// The inverse is stored, so enabled true saves false and shows the off icon.
			SettingsStore.identifyIpPrefix = (!this.enabled);
			SettingsStore.saveIdentifyIpPrefix(location);
			if (this.enabled) {
				location.identifyIpPrefixIcon.setBackgroundResource(location.offIconResId);
			} else {
				location.identifyIpPrefixIcon.setBackgroundResource(location.onIconResId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
