/*
 * Handles the statistics screen's bottom buttons. One opens the view-selection dialog for the
 * current static displayName; the other steps the pager to the next page, wrapping around at
 * either end.
 */
package com.privoro.beardialerpro;

import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class StatisticsClickListener implements View.OnClickListener {

	final BearDialerProSmsStatisticsActivity activity;

	StatisticsClickListener(BearDialerProSmsStatisticsActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		try {
			
			switch (v.getId()) {
				
			case R.id.ImageView_SmsStatistics_Bottom_SelectView:
				
				activity.showSelectViewDialog(BearDialerProSmsStatisticsActivity.displayName);
				break;
				
			case R.id.ImageView_SmsStatistics_Bottom_Switch:
				
				// With no pages the switch does nothing. The index steps backward in RTL and
				// forward otherwise: with 4 pages, forward goes from 3 to 0 and backward goes from
				// 0 to 3.
				if(BearDialerProSmsStatisticsActivity.pageCount > 0) {
					
					if(BearActivityHelper.isRtl()) {
						
						if(BearDialerProSmsStatisticsActivity.currentPageIndex == 0) {
							
							BearDialerProSmsStatisticsActivity.currentPageIndex = BearDialerProSmsStatisticsActivity.pageCount -1;
						}
						else {
							
							BearDialerProSmsStatisticsActivity.currentPageIndex = BearDialerProSmsStatisticsActivity.currentPageIndex -1;
						}
					}
					else {
						
						if(BearDialerProSmsStatisticsActivity.currentPageIndex == BearDialerProSmsStatisticsActivity.pageCount -1) {
							
							BearDialerProSmsStatisticsActivity.currentPageIndex = 0;
						}
						else {
							
							BearDialerProSmsStatisticsActivity.currentPageIndex = BearDialerProSmsStatisticsActivity.currentPageIndex +1;
						}
					}					
					
					// The shared static currentPageIndex is updated before scrolling, so later
					// presses and other readers see the new page.
					activity.pager.scrollToScreen(BearDialerProSmsStatisticsActivity.currentPageIndex);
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
