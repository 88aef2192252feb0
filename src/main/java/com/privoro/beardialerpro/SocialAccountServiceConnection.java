/*
 * Hands the bound service's binder to the social account screen as its contact provider and
 * refreshes the screen on connect; on disconnect the provider is set to null.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SocialAccountServiceConnection implements ServiceConnection
{
    final BearDialerProContactSocialAccount owner;
    
    
    SocialAccountServiceConnection(BearDialerProContactSocialAccount owner)
    {
        this.owner = owner;
    }
    
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        this.owner.contactProvider = (ServiceBinder2) service;
        this.owner.refreshUI2();
    }
    
    
    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        this.owner.contactProvider = null;
    }
}
