/*
 * Reacts to login broadcasts for the social account screen: a cancelled login closes it and a
 * successful one rebuilds its layout through resumeLayout(true).
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SocialAccountReceiver extends BroadcastReceiver
{
    final BearDialerProContactSocialAccount owner;
    
    
    SocialAccountReceiver(BearDialerProContactSocialAccount owner)
    {
        super();
        this.owner = owner;
    }
    
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            String action = intent.getAction();
            if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action))
            {
                this.owner.finish();
                // Passing 0 for both animations closes the screen with no transition animation.
                this.owner.overridePendingTransition(0, 0);
            }
            else if ("com.privoro.beardialerpro.broadcast.action.logined".equals(action))
            {
                this.owner.resumeLayout(true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
