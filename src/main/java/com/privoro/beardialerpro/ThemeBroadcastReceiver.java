/*
 * Closes the theme settings activity when the login-canceled broadcast arrives. Any other action
 * is ignored, and exceptions are printed rather than thrown.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ThemeBroadcastReceiver extends BroadcastReceiver{
	final BearDialerProSettingThemeActivity activity;
	
	ThemeBroadcastReceiver(BearDialerProSettingThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action)) {
				activity.finish();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
