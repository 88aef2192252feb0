/*
 * Links the theme settings activity to the bound service. On connect it stores the binder and
 * rebuilds the theme list; on disconnect it clears the binder.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ThemeServiceConnection implements ServiceConnection {
	final BearDialerProSettingThemeActivity activity;
	
	ThemeServiceConnection(BearDialerProSettingThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		try {
			activity.settingsHolder = (ServiceBinder2) service;
			// A null binder skips the rebuild, and a failed cast or rebuild is printed instead of
			// escaping the callback.
			if (activity.settingsHolder != null) {
				activity.rebuildThemeList();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.settingsHolder = null;
	}
}
