/*
 * Delivers the messages posted to the call-log detail activity's handler. Code 123 refreshes the
 * detail using the activity's static display name and type, plus the message's arg1 and arg2. Code
 * 129 puts the message's string into the fast-scroll hint view, and other codes are ignored.
 */
package com.privoro.beardialerpro;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class CallLogDetailHandler extends Handler
{
	private final WeakReference activityRef;
    private BearDialerProCallLogDetailActivity activity;
    
    public CallLogDetailHandler(BearDialerProCallLogDetailActivity activity)
	{
    	this.activityRef = new WeakReference(activity);
    	// The referent is read once here and every later message uses this field, so messages are
    	// dropped when it was already null at construction.
    	this.activity = ((BearDialerProCallLogDetailActivity)this.activityRef.get());
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            if(this.activity != null)
            {
                switch(msg.what)
                {
                case 123: // refresh the call log details
                    activity.refreshCallLogDetail2(BearDialerProCallLogDetailActivity.currentDisplayName, BearDialerProCallLogDetailActivity.displayType, msg.arg1, msg.arg2);
                    break;
                case 129: // show the fast-scroll hint text
                    String fastScrollTitle = (String)msg.obj;
                    activity.scrollHintView.setText(fastScrollTitle);
                    break;
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
