/*
 * Broadcast receiver that finishes the location settings screen when the login-canceled action is
 * received. Other actions, and a null action, leave the screen open, and exceptions are only
 * printed.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationLoginCanceledReceiver extends BroadcastReceiver {
	final BearDialerProSettingLocation activity;

	LocationLoginCanceledReceiver(BearDialerProSettingLocation activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		try {
			if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(intent.getAction()))
				activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
