/*
 * Closes the speed dial screen when a broadcast with the login-canceled action arrives; other
 * actions are ignored, and any exception is printed rather than thrown.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginCanceledReceiver extends BroadcastReceiver {
	final BearDialerProSpeedDial dial;

    LoginCanceledReceiver(BearDialerProSpeedDial dial) {
        this.dial = dial;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // With the constant on the left, an intent with no action simply fails the match.
            if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action)) {
                dial.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
