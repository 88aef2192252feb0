/*
 * Links the security settings activity to the bound service. On connect it stores the binder,
 * copies the service's static version and device identifiers, then refreshes the icons; on
 * disconnect it drops the binder.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SecurityServiceConnection implements ServiceConnection {
	final BearDialerProSettingSecurity settings;
	
	SecurityServiceConnection(BearDialerProSettingSecurity settings) {
		this.settings = settings;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		settings.settingsHolder = (ServiceBinder2) service;
		settings.appVersion = BearDialerProService.appVersion;
		settings.deviceId = BearDialerProService.deviceId;
		settings.hashedDeviceId = BearDialerProService.hashedDeviceId;
		settings.refreshIcons();
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		settings.settingsHolder = null;
	}
}
