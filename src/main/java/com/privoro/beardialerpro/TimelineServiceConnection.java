/*
 * Connects the timeline activity to the bound service: on connect it stores the binder as
 * dataLoader, refreshes toggles and loads any pending contact; on disconnect it clears dataLoader.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class TimelineServiceConnection implements ServiceConnection {

    final BearDialerProTimelineActivity activity;
    
    TimelineServiceConnection(BearDialerProTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            activity.dataLoader = (ServiceBinder2) service;
            activity.refreshToggles();

            // The pending name becomes currentDisplayName and is cleared, so a later reconnect
            // loads nothing unless a new name is pending.
            if (BearDialerProTimelineActivity.pendingDisplayName != null) {
                activity.loadTimeline(BearDialerProTimelineActivity.pendingDisplayName);
                BearDialerProTimelineActivity.currentDisplayName = BearDialerProTimelineActivity.pendingDisplayName;
                BearDialerProTimelineActivity.pendingDisplayName = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.dataLoader = null;
    }
}
