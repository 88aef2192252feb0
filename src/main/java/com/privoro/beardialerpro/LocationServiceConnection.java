package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class LocationServiceConnection implements ServiceConnection {
	final BearDialerProSettingLocation activity;

	LocationServiceConnection(BearDialerProSettingLocation activity) {
		this.activity = activity;
	}

	/**
	 * The binder is cast to ServiceBinder2, so the bound service must return one. The view is
	 * refreshed only after the field is set.
	 */
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		activity.locationService = ((ServiceBinder2) iBinder);
		activity.refreshState();
	}

	/**
	 * Cleared on disconnect, so later calls see null rather than a dead service.
	 */
	public void onServiceDisconnected(ComponentName componentName) {
		activity.locationService = null;
	}
}
