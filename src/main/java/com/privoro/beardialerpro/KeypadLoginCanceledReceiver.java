/*
 * Broadcast receiver that closes the keypad settings screen when the login-canceled action
 * arrives. Any other action, including a null one, is ignored, and exceptions are only printed.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class KeypadLoginCanceledReceiver extends BroadcastReceiver {
	final BearDialerProSettingKeypad keypad;

	KeypadLoginCanceledReceiver(BearDialerProSettingKeypad keypad) {
		this.keypad = keypad;
	}

	public void onReceive(Context context, Intent intent) {
		try {
			if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(intent.getAction()))
				keypad.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
