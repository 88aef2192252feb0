/*
 * Connects the diary activity to its bound service: on connect it stores the binder, copies
 * service-wide values, builds the date formats used for labels and times, and runs any diary load
 * requested before the binding arrived; on disconnect it clears the binder and both formats.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

class DiaryServiceConnection implements ServiceConnection {
    final BearDialerProDiaryActivity activity;
    
    
    DiaryServiceConnection(BearDialerProDiaryActivity activity) {
        this.activity = activity;
    }
    
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            this.activity.serviceBinder = (ServiceBinder2) service;
            if (this.activity.serviceBinder != null) {
                this.activity.appVersion = BearDialerProService.appVersion;
                this.activity.deviceId = BearDialerProService.deviceId;
                this.activity.hashedDeviceId = BearDialerProService.hashedDeviceId;
                this.activity.monthLabelFormat = BearActivityHelper.createDateFormat(
                        0, SettingsStore.dayFormat, 0, 0
                );
                this.activity.timeFormat = BearActivityHelper.createDateFormat(
                        0, 0, SettingsStore.timeFormat, 0
                );
                // A non-null displayName marks a pending load; it runs once with the pending month
                // and then both are cleared, so a reconnect does not load again.
                if (this.activity.displayName != null) {
                    this.activity.loadDiary(this.activity.displayName, this.activity.displayMonth);
                    this.activity.displayName = null;
                    this.activity.displayMonth = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // With the binder null, a later loader run finds no service and builds no grouped calls.
        this.activity.serviceBinder = null;
        this.activity.monthLabelFormat = null;
        this.activity.timeFormat = null;
    }
}
