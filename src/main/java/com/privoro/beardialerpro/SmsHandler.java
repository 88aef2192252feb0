/*
 * Handler tied to the SMS-sending activity. The constructor reads the activity through a
 * WeakReference into a field, and handleMessage returns early if that field is null, printing any
 * exception it catches.
 */
package com.privoro.beardialerpro;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SmsHandler extends Handler {
    private BearDialerProSendSmsActivity activity;
    private final WeakReference activityRef;
    
    public SmsHandler(BearDialerProSendSmsActivity activity)
    {
        // The no-argument super() binds the handler to the Looper of the constructing thread, so
        // it must be created on a thread that has one.
        super();
        activityRef = new WeakReference(activity);        
        this.activity = (BearDialerProSendSmsActivity) activityRef.get();
    }
    
    public void handleMessage(Message msg)
    {
        try {
            if(activity == null)
                return;

            switch (msg.what) 
            {
                default:
                	break;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
