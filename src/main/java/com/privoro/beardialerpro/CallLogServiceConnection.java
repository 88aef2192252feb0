/*
 * Links the call-log detail screen to the bound service. On connect it keeps the binder, builds
 * the date format and takes the service's call-log cache. On disconnect it clears all three, so
 * the other listeners' null checks stop their work.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

/**
 * 通话记录服务连接器
 *
 */

class CallLogServiceConnection implements ServiceConnection {

	final BearDialerProCallLogDetailActivity activity;

	CallLogServiceConnection(BearDialerProCallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The IBinder is cast to ServiceBinder2 with no catch here, so a binder of any other type
		// throws.
		this.activity.serviceBinder = ((ServiceBinder2) service);
		if (this.activity.serviceBinder != null) {
			this.activity.timeFormat = BearActivityHelper.createDateFormat(0, SettingsStore.dayFormat, 0, 0);
			this.activity.callLogCache = this.activity.serviceBinder.getCallLogCache();
			// The first redraw happens only once the service's stores are ready.
			if (BearDialerProService.storesReady) {
				this.activity.refreshCallLogDetail2(BearDialerProCallLogDetailActivity.currentDisplayName,
						BearDialerProCallLogDetailActivity.displayType, 0, -1);
				this.activity.resumeLayout3(false);
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		this.activity.serviceBinder = null;
		this.activity.callLogCache = null;
		this.activity.timeFormat = null;
	}
}
