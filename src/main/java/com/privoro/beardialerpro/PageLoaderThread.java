/*
 * Builds the statistics pages off the main thread. It makes one table view and then chart views,
 * appending each non-null view to the activity's loadedItems and raising the shared itemCount. It
 * then sends message 121 to the activity's handler, which StatisticsMessageHandler uses to place
 * the pages in the pager.
 */
package com.privoro.beardialerpro;

import android.os.Looper;
import android.os.Message;
import android.view.View;

class PageLoaderThread extends Thread {
	final BearDialerProStatisticsActivity activity;
	private final String pageFilter;

	PageLoaderThread(BearDialerProStatisticsActivity activity, String pageFilter) {
		this.activity = activity;
		this.pageFilter = pageFilter;
	}

	@Override
	public void run() {
		Looper.prepare();
		if (activity.serviceBinder != null) {
			View overallView = activity.createTableView(pageFilter);
			if (overallView != null) {
				activity.loadedItems.add(overallView);
				BearDialerProStatisticsActivity.itemCount++;
			}
			// A null or empty filter builds charts 1 to 7; any other filter builds charts 101 to
			// 105.
			if (pageFilter == null || "".equals(pageFilter)) {
				for (int chartIndex = 1; chartIndex <= 7; chartIndex++) {
					View chartView = activity.createChartView(pageFilter, chartIndex);
					if (chartView != null) {
						activity.loadedItems.add(chartView);
						BearDialerProStatisticsActivity.itemCount++;
					}
				}
			} else {
				for (int chartIndex = 101; chartIndex <= 105; chartIndex++) {
					View chartView = activity.createChartView(pageFilter, chartIndex);
					if (chartView != null) {
						activity.loadedItems.add(chartView);
						BearDialerProStatisticsActivity.itemCount++;
					}
				}
			}
		}
		// This is sent even when no binder is connected, so the handler still runs with whatever
		// loadedItems holds.
		Message msg = new Message();
		msg.what = 121;
		msg.obj = pageFilter;
		activity.handler.sendMessage(msg);
	}
}
