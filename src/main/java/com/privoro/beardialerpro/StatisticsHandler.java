/*
 * Main-thread handler for message 121, which the statistics loader sends when it finishes. It
 * hides the status text, refills the pager from loadedPages, rebuilds the tab index for pageCount
 * pages and selects tab 0.
 */
package com.privoro.beardialerpro;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

import java.util.ArrayList;

class StatisticsHandler extends Handler {

	final BearDialerProSmsStatisticsActivity activity;

	StatisticsHandler(BearDialerProSmsStatisticsActivity activity) {

		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		try {

			switch (msg.what) {

			case 121:
			{
				
				activity.statusText.setVisibility(View.GONE);
				
				// Old pages are removed first, so a repeated load does not append duplicate views.
				activity.pager.removeAllViews();
				
				boolean rtl = BearActivityHelper.isRtl();
				
				if(activity.loadedPages != null) {
					
					// In RTL the pages are added last to first, and the pager is set to the last
					// screen, which holds the first loaded page.
					if(rtl) {

						for(int i = activity.loadedPages.size()-1; i >= 0 ; i--) {
							
							activity.pager.addView(activity.loadedPages.get(i));
						}

						activity.pager.setToScreen(activity.loadedPages.size() -1);					
					}
					else {
						
						for(View pageView : activity.loadedPages) {
							
							activity.pager.addView(pageView);
						}
					}
				}
					
				activity.buildTabIndex(BearDialerProSmsStatisticsActivity.pageCount);
				
				activity.selectTab(0);
				
				// Set to the screen the pager shows after the rebuild above, so the switch button
				// starts cycling from the first page.
				BearDialerProSmsStatisticsActivity.currentPageIndex = (rtl && activity.loadedPages != null && !activity.loadedPages.isEmpty())
						? activity.loadedPages.size() - 1 : 0;    					
			}
			break;
			
			default:
				
				break;
			}
		}
		catch (Exception e) {

			e.printStackTrace();
		}
	}
}
