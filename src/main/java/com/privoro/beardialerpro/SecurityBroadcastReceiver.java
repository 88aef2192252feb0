/*
 * Receiver for the security settings screen that reacts to two broadcast actions. A canceled login
 * closes the screen. A changed login password is decrypted from the intent extra, stored in
 * SettingsStore, and saved through the settings activity.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.calllog.StringCipher;

class SecurityBroadcastReceiver extends BroadcastReceiver {
	final BearDialerProSettingSecurity settings;
	
	SecurityBroadcastReceiver(BearDialerProSettingSecurity settings) {
		this.settings = settings;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action)) {
				settings.finish();
			} else if ("com.privoro.beardialerpro.broadcast.action.login_pw_changed".equals(action)) {
				String password = intent
				        .getStringExtra("LoginPassword");
				// A null or empty extra is ignored, leaving the stored password unchanged.
				if (password != null && !"".equals(password)) {
					SettingsStore.loginPassword = StringCipher.decrypt(
					        (byte) -69, password);
					SettingsStore.saveLoginPassword(settings);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
