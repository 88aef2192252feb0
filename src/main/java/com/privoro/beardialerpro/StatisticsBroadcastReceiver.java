/*
 * Reacts to two broadcasts for the statistics screen. The switch action sets the shared
 * currentIndex from its TabIndex extra and selects that tab; the login-canceled action closes the
 * activity.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privoro.beardialerpro.calllog.DebugLog;

class StatisticsBroadcastReceiver extends BroadcastReceiver {

	final BearDialerProStatisticsActivity activity;

	StatisticsBroadcastReceiver(BearDialerProStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			// With the constant on the left, an intent with no action matches neither branch.
			if ("com.privoro.beardialerpro.broadcast.action.calllog_statistics_switch".equals(action)) {
				// A missing TabIndex extra selects tab 0.
				int tabIndex = intent.getIntExtra("TabIndex", 0);
				BearDialerProStatisticsActivity.currentIndex = tabIndex;
				DebugLog.logDebug("BearDialerProStatisticsActivity", "### currTabIndex = " + BearDialerProStatisticsActivity.currentIndex);
				activity.selectTab(BearDialerProStatisticsActivity.currentIndex);
			} else if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action)) {
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
