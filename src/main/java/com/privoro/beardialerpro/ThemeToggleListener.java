/*
 * Click handler for a settings dialog that closes it, inverts and saves the private-mode setting,
 * and swaps the header icon to match. When a service helper exists, it also builds a
 * StartupSyncThread.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.model.SettingsStore;

class ThemeToggleListener implements View.OnClickListener {
	final BearDialerProSettingActivity activity;
	
	private final AlertDialog dialog;
	private final boolean wasPrivateModeOn;

	ThemeToggleListener(BearDialerProSettingActivity activity, AlertDialog dialog, boolean wasPrivateModeOn) {
		this.activity = activity;
		this.dialog = dialog;
		this.wasPrivateModeOn = wasPrivateModeOn;
	}
  
	public void onClick(View view) {
		try {
			// The dialog is cancelled before the setting changes.
			dialog.cancel();
			// wasPrivateModeOn holds the state before the click. The stored flag becomes its
			// opposite and is saved before the icon changes.
			SettingsStore.isActivatePrivateMode = !wasPrivateModeOn;
			SettingsStore.saveActivatePrivateMode(activity);
			
			// The icon follows the new stored value: the on drawable when private mode is now on,
			// the off drawable otherwise.
			if (SettingsStore.isActivatePrivateMode) {
				activity.privateModeIcon.setBackgroundResource(activity.headerOnDrawable);
			} else {
				activity.privateModeIcon.setBackgroundResource(activity.headerOffDrawable);
			}
			
	        if (activity.serviceHelper != null) {
				new StartupSyncThread(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
