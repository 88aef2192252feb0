/*
 * Broadcast receiver for the statistics screen. A statistics-switch broadcast makes the tab in its
 * TabIndex extra current (0 when the extra is absent). A login-canceled broadcast finishes the
 * activity.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StatisticsReceiver extends BroadcastReceiver {
	
	final BearDialerProSmsStatisticsActivity activity;
	
	StatisticsReceiver(BearDialerProSmsStatisticsActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		
		try {
			String action = intent.getAction();
			
			if("com.privoro.beardialerpro.broadcast.action.calllog_statistics_switch".equals(action)) {
				
		        //immediately switch content view                    
				int tabIndex = intent.getIntExtra("TabIndex", 0);
		        // The static index is updated together with the tab, so the switch button
		        // continues cycling from the selected page.
		        BearDialerProSmsStatisticsActivity.currentPageIndex = tabIndex;
		        activity.selectTab(tabIndex);	        
			}
			else if("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action)) {
				
				activity.finish();
			}
		}
		catch (Exception e) {

			e.printStackTrace();
		}
	}
}
