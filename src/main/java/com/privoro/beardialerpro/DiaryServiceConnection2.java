/*
 * Connects the diary activity to the bound service. On connect it stores the binder as
 * dataManager, builds two date formats from the current SettingsStore settings, and runs any
 * refresh deferred while the service was unbound. On disconnect it clears all three fields, so
 * code checking dataManager for null treats the service as gone.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

class DiaryServiceConnection2 implements ServiceConnection {

    DiaryServiceConnection2(final BearDialerProSmsDiaryActivity activity) {
        super();
        this.activity = activity;
    }

    final BearDialerProSmsDiaryActivity activity;

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        activity.dataManager = (ServiceBinder2) service;
        if (activity.dataManager != null) {
            // fullDateFormat holds the day only and is used for the day popup's title.
            // smsDetailDateFormat adds the timeFormat setting as well.
            activity.fullDateFormat = BearActivityHelper.createDateFormat(0, SettingsStore.dayFormat, 0, 0);
            activity.smsDetailDateFormat = BearActivityHelper.createDateFormat(0, SettingsStore.dayFormat, SettingsStore.timeFormat, 0);

            // A deferred refresh held in pendingName and pendingMonth runs once
            // here. It is then cleared so a later reconnect does not repeat it.
            if (activity.pendingName != null) {
                activity.showDiary(activity.pendingName, activity.pendingMonth);
                activity.pendingName = null;
                activity.pendingMonth = null;
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        activity.dataManager = null;
        activity.fullDateFormat = null;
        activity.smsDetailDateFormat = null;
    }

}
