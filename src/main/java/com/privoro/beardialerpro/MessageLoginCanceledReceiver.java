/*
 * Broadcast receiver that finishes the message settings screen on the login-canceled action. It
 * returns early for any other action, including a null one, and exceptions are only printed.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageLoginCanceledReceiver extends BroadcastReceiver {
	final BearDialerProSettingMessage activity;

	MessageLoginCanceledReceiver(BearDialerProSettingMessage activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		try {
			if (!"com.privoro.beardialerpro.broadcast.action.login_canceled".equals(intent.getAction()))
				return;
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
