/*
 * Hands the bound service binder to the statistics activity and, if a display name is waiting,
 * loads its statistics once.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class StatisticsServiceConnection2 implements ServiceConnection {
	final BearDialerProStatisticsActivity activity;
	StatisticsServiceConnection2(BearDialerProStatisticsActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        activity.serviceBinder = (ServiceBinder2) service;
        if (BearDialerProStatisticsActivity.displayName != null) {
            activity.loadStatistics(BearDialerProStatisticsActivity.displayName);
            // The name moves to lastDisplayName and the pending field is cleared. A reconnect
            // therefore does not reload it, while the select button still gets the name.
            BearDialerProStatisticsActivity.lastDisplayName = BearDialerProStatisticsActivity.displayName;
            BearDialerProStatisticsActivity.displayName = null;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        activity.serviceBinder = null;
    }
}
