package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.model.SettingsStore;

class ThemeToggleListener implements View.OnClickListener {
	final BearDialerProSettingActivity activity;
	
	private final AlertDialog dialog;
	private final boolean enabled;

	ThemeToggleListener(BearDialerProSettingActivity paramTelephonySettingActivity, AlertDialog paramAlertDialog, boolean paramBoolean) {
		activity = paramTelephonySettingActivity;
		dialog = paramAlertDialog;
		enabled = paramBoolean;
	}
  
	public void onClick(View view) {
		try {
			dialog.cancel();
			// enabled holds the state before the click. The stored flag becomes its opposite and
			// is saved before the icon changes.
			SettingsStore.isActivatePrivateMode = !enabled;
			SettingsStore.saveActivatePrivateMode(activity);
			
			if (SettingsStore.isActivatePrivateMode) {
				activity.privateModeIcon.setBackgroundResource(activity.headerOnDrawable);
			} else {
				activity.privateModeIcon.setBackgroundResource(activity.headerOffDrawable);
			}
			
	        // Created only when serviceHelper is set.
	        if (activity.serviceHelper != null) {
				new StartupSyncThread(this);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
