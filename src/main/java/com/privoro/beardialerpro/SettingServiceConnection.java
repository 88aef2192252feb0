/*
 * Binds the settings activity to the dialer service. On connect it stores the binder, copies the
 * service's static version and device ids into the activity, then refreshes settings. On
 * disconnect it clears the binder.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SettingServiceConnection implements ServiceConnection {
    final BearDialerProSettingActivity activity;

    SettingServiceConnection(BearDialerProSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.serviceHelper = (ServiceBinder2) service;
        this.activity.appVersion = BearDialerProService.appVersion;
        this.activity.deviceId = BearDialerProService.deviceId;
        this.activity.hashedDeviceId = BearDialerProService.hashedDeviceId;
        this.activity.refreshSettings();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The sync classes test serviceHelper for null before use, so clearing it stops new syncs
        // from starting.
        this.activity.serviceHelper = null;
    }
}
