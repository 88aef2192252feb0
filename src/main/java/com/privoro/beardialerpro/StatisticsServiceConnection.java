/*
 * Stores the bound ServiceBinder2 as the statistics manager. If a display name was queued before
 * the connection came up, it starts loading statistics for that name.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class StatisticsServiceConnection implements ServiceConnection {
	final BearDialerProSmsStatisticsActivity activity;
	
	StatisticsServiceConnection(BearDialerProSmsStatisticsActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {

		activity.statisticsManager = (ServiceBinder2) service;
		
		// The pending name is loaded, then made the current displayName and cleared, so each
		// queued name is used once. A disconnect only drops the manager.
		if (BearDialerProSmsStatisticsActivity.pendingDisplayName != null) {
            
			activity.loadStatistics(BearDialerProSmsStatisticsActivity.pendingDisplayName);        	
            BearDialerProSmsStatisticsActivity.displayName = BearDialerProSmsStatisticsActivity.pendingDisplayName;
            BearDialerProSmsStatisticsActivity.pendingDisplayName = null;
        }
	}
	
	@Override
	public void onServiceDisconnected(ComponentName className) {

		activity.statisticsManager = null;
	}
	
}
