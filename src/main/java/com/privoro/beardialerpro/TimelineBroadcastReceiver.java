/*
 * Receiver for the timeline activity that follows two broadcasts: an index change, which stores
 * the new index and shows that record, and a login cancel, which finishes the activity.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimelineBroadcastReceiver extends BroadcastReceiver {

    final BearDialerProTimelineActivity activity;

    TimelineBroadcastReceiver(BearDialerProTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("com.privoro.beardialerpro.broadcast.action.timeline_index_changed".equals(action)) {
                // A missing CurrIndex extra stores -1 and passes it to showRecord.
                activity.selectedIndex = intent.getIntExtra("CurrIndex", -1);
                activity.showRecord(activity.selectedIndex);  
            }
            if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action)) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
