/*
 * Broadcast receiver owned by the service that ties login state to the screen turning off. Because
 * loggedIn is a static field, clearing it affects every reader of BearDialerProService, not just
 * this instance. Other actions are ignored, and exceptions are printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privoro.beardialerpro.model.SettingsStore;

class ScreenOffReceiver extends BroadcastReceiver
{
	final BearDialerProService service;
	
	ScreenOffReceiver(BearDialerProService service)
    {
		this.service = service;
    }

    public void onReceive(Context context, Intent intent)
    {
        try
        {
            String action = intent.getAction();
            if("android.intent.action.SCREEN_OFF".equals(action))
            {
            	// Screen-off only resets loggedIn, and only when the logout-on-screen-off
            	// setting is on.
            	if (SettingsStore.isLogoutWhenScreenOff)
            	{
            		BearDialerProService.loggedIn = false;
            	}
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
