/*
 * Shows the date of the first visible call-log row while the detail list scrolls. Scroll-state
 * changes swap a date hint view with the header name view. While the hint is visible, onScroll
 * formats that row's Date with the activity's timeFormat and posts the text to the activity
 * handler.
 */
package com.privoro.beardialerpro;

import android.os.Message;
import android.widget.AbsListView;

import java.sql.Date;
import java.util.HashMap;

/**
 * 通话记录滚动时监听器
 *
 */
class CallLogScrollListener implements AbsListView.OnScrollListener {
	final BearDialerProCallLogDetailActivity activity;

	CallLogScrollListener(BearDialerProCallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		try {
			// timeFormat is null until the service connects and again after it disconnects.
			// firstVisibleItem must also fall within detailItems. In any of these failing cases
			// nothing is posted.
			if ((this.activity.scrollHintView.getVisibility() == 0) && (this.activity.detailItems != null)
					&& (this.activity.timeFormat != null) && (this.activity.detailItems.size() > firstVisibleItem)) {
				HashMap item = (HashMap) this.activity.detailItems.get(firstVisibleItem);
				if (item != null) {
					Long date = (Long) item.get("Date");
					if (date != null) {
						String dateStr = this.activity.timeFormat.format(new Date(date.longValue()));
						if ((dateStr != null) && (!"".equals(dateStr))) {
							// 把首个可见条目的日期发给界面显示
							Message msg = new Message();
							msg.what = 129;
							msg.obj = dateStr;
							this.activity.handler.sendMessage(msg);
						}
					}
				}
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时隐藏日期提示，滚动时显示
		switch (scrollState) {
		// Scroll states 0, 1 and 2 are idle, touch-scroll and fling. Visibility 0 is VISIBLE and 8
		// is GONE. When scrolling goes idle, the hint is hidden and the name view shown again.
		case 0:
			try {
				this.activity.scrollHintView.setVisibility(8);
				this.activity.headerNameView.setVisibility(0);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

		case 1:
			try {
				if (this.activity.scrollHintView.getVisibility() == 8) {
					this.activity.scrollHintView.setVisibility(0);
					this.activity.headerNameView.setVisibility(8);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

		case 2:
			try {
				if (this.activity.scrollHintView.getVisibility() == 8) {
					this.activity.scrollHintView.setVisibility(0);
					this.activity.headerNameView.setVisibility(8);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
