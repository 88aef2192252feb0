/*
 * Binds the comm detail screen to its service. On connect it casts the binder and builds the date
 * format. It then copies the version and device values and the two caches into the activity and
 * starts the first load. On disconnect it clears the service and the date format.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

class CommServiceConnection implements ServiceConnection {
    CommServiceConnection(BearDialerProCommDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.commService = (ServiceBinder2) service;
        if (activity.commService != null) {
            // The date format is built from SettingsStore.dayFormat when the service connects, so
            // a changed dayFormat takes effect only on the next connect.
            activity.dateFormat = BearActivityHelper.createDateFormat(0, SettingsStore.dayFormat, 0, 0);
            activity.appVersion = BearDialerProService.appVersion;
            activity.deviceId = BearDialerProService.deviceId;
            activity.hashedDeviceId = BearDialerProService.hashedDeviceId;
            activity.smsChatCache = activity.commService.getSmsChatCache();
            activity.callLogCache = activity.commService.getCallLogCache();
            // The load is started only after the caches and date format have been copied into the
            // activity, with 0 and -1 as the last two arguments.
            activity.startCommDetailThread(BearDialerProCommDetailActivity.displayName, SettingsStore.integrateMsgLimit, 0, -1);
            activity.releaseCallbacks(false);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.commService = null;
        // With dateFormat set to null, the scroll listener stops posting date hints until the next
        // connect.
        activity.dateFormat = null;
    }

    final BearDialerProCommDetailActivity activity;
}
