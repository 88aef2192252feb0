/*
 * Reacts to the app's own broadcasts by action string. Call-log changes and finished service
 * loading redraw the list for the static currentDisplayName and displayType. An info broadcast
 * opens a window, and login results either resume the layout or close the screen. Actions that
 * match none of these are ignored.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.DebugLog;

/**
 * 通话记录详情页的广播接收器
 *
 */
class CallLogReceiver extends BroadcastReceiver {
	final BearDialerProCallLogDetailActivity activity;

	CallLogReceiver(BearDialerProCallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// 获取意图动作
			String action = intent.getAction();
			
			if ("com.privoro.beardialerpro.broadcast.action.calllog_changed".equals(action)) {
				// A change that arrives while callLogActivityVisible is false is dropped here, and
				// no redraw is queued.
				if (BearDialerProService.callLogActivityVisible) {
					DebugLog.logDebug("BearDialerProCallLogDetailActivity",
							"############## refresh when ACTION_CALLLOG_CHANGED");
					this.activity.refreshCallLogDetail2(BearDialerProCallLogDetailActivity.currentDisplayName,
							BearDialerProCallLogDetailActivity.displayType, 0, -1);
					// After the redraw, this screen's name is removed from the shared
					// callLogCache, the set that LoadDataThread adds a name to after deleting
					// rows.
					if (this.activity.callLogCache != null)
						this.activity.callLogCache.remove("BearDialerProCallLogDetailActivity");
				}
				return;
			} else if ("com.privoro.beardialerpro.broadcast.action.show_info_window".equals(action)) {
				String title = intent.getStringExtra("Title");
				String content = intent.getStringExtra("Content");
				if ((title != null) && (content != null))
					BearActivityHelper.showInfoWindow(this.activity, title, content);
				return;
			} else if ("com.privoro.beardialerpro.broadcast.action.calllog_done_service_data_loaded".equals(action)) {
				// The layout is resumed only when no login is required. The list is redrawn in
				// both cases.
				if (!BearActivityHelper.requireLogin(this.activity))
					this.activity.resumeLayout3(false);
				this.activity.refreshCallLogDetail2(
						BearDialerProCallLogDetailActivity.currentDisplayName,
						BearDialerProCallLogDetailActivity.displayType, 0, -1);
				return;
			} else if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action)) {
				this.activity.finish();
				// Passing 0 and 0 turns off the closing animation.
				this.activity.overridePendingTransition(0, 0);
				return;
			} else if ("com.privoro.beardialerpro.broadcast.action.logined".equals(action)) {
				this.activity.resumeLayout3(true);
				return;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
