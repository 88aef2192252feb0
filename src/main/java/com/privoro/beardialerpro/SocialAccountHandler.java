package com.privoro.beardialerpro;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler for the social account screen. Messages are looked at only while the screen
 * captured at construction is non-null. Exceptions are printed and swallowed.
 */
class SocialAccountHandler extends Handler
{
    private final WeakReference accountRef;
    private BearDialerProContactSocialAccount account;
    
    
    public SocialAccountHandler(BearDialerProContactSocialAccount account)
    {
        this.accountRef = new WeakReference(account);
        this.account = (BearDialerProContactSocialAccount) this.accountRef
                .get();
    }
    
    
    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            if (this.account != null)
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
