/*
 * Service connection for the SMS activity. On connect it stores the binder, cast to
 * ServiceBinder2, as the activity's dialerService and redraws the UI; on disconnect it clears that
 * field.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privoro.beardialerpro.calllog.DebugLog;

class SmsServiceConnection implements ServiceConnection
{
	final BearDialerProSendSmsActivity activity;
	
	SmsServiceConnection(BearDialerProSendSmsActivity activity)
    {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName comName, IBinder binder)
    {
    	try
    	{
    		DebugLog.logDebug("BearDialerProSendSmsActivity", "### onServiceConnected()");
    		// A binder of any other type throws ClassCastException, which is caught and printed,
    		// leaving dialerService and the UI unchanged.
    		activity.dialerService = (ServiceBinder2)binder;
    		activity.refreshUI(true);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    public void onServiceDisconnected(ComponentName name)
    {
        // Nulling the field makes code that checks dialerService, such as SmsInfoReceiver, stop
        // using the lost service.
        activity.dialerService = null;
    }

}
