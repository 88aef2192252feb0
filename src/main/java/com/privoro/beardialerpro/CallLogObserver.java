/*
 * Content observer that reacts to each call-log change: it flags the service as changed since the
 * last sync, broadcasts calllog_changed, and posts a CallLogRefreshTask to the service handler
 * 2000 ms later.
 */
package com.privoro.beardialerpro;

import android.database.ContentObserver;
import android.os.Handler;

class CallLogObserver extends ContentObserver {
	final BearDialerProService service;

	public CallLogObserver(BearDialerProService service, Handler handler) {
		super(handler);
		this.service = service;
	}

	public void onChange(boolean selfChange) {
		try {
			// Set first, so the flag holds even when notifier is null.
			BearDialerProService.callLogChangedSinceSync = true;
			
			if (service.notifier != null) {
				service.notifier.notifyAction("com.privoro.beardialerpro.broadcast.action.calllog_changed", true);
				service.handler.postDelayed(new CallLogRefreshTask(this), 2000L);
			}
			
		} catch (Exception e) { 
			e.printStackTrace(); 
		}

		super.onChange(selfChange);
	}
}
