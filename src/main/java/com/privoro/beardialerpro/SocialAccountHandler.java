/*
 * Message handler for the social account screen; the owner comes from a weak reference resolved
 * once at construction, and messages are examined only while that stored owner is non-null, with
 * any exception printed.
 */
package com.privoro.beardialerpro;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SocialAccountHandler extends Handler
{
    private final WeakReference ownerRef;
    private BearDialerProContactSocialAccount owner;
    
    
    public SocialAccountHandler(BearDialerProContactSocialAccount owner)
    {
        this.ownerRef = new WeakReference(owner);
        this.owner = (BearDialerProContactSocialAccount) this.ownerRef
                .get();
    }
    
    
    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            if (this.owner != null)
            {
                switch (msg.what)
                {
                    
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
