/*
 * Keeps the slide show activity's controller field in step with the bound service. It is set to
 * the ServiceBinder2 on connect and cleared to null on disconnect, so code using controller must
 * handle null.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SlideShowServiceConnection implements ServiceConnection {
	final BearDialerProSmsMmsSlideShow activity;
	
	SlideShowServiceConnection(BearDialerProSmsMmsSlideShow activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {

		// Assumes the bound service returns a ServiceBinder2; any other binder throws
		// ClassCastException.
		activity.controller = (ServiceBinder2) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {

		activity.controller = null;
	}
}
