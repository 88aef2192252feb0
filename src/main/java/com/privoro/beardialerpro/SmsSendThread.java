/*
 * Background thread that sends one SMS with the given text to the number in the static
 * currAddress. It first looks up a display name for that number, then registers the resulting
 * conversation thread with the bound service.
 */
package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.SmsUtil;

class SmsSendThread extends Thread
{
	final BearDialerProSendSmsActivity activity;
	private final String text;
	
	SmsSendThread(BearDialerProSendSmsActivity activity, String text)
    {
        this.activity = activity;
        this.text = text;
    }

    public void run()
    {
    	try
    	{
    		String displayName = null;
    		// If dialerService is null, the resulting exception is caught and printed and no
    		// message is sent. A null contact repository only leaves displayName null, and the
    		// message is still sent.
    		ContactRepository contactStore = activity.dialerService.getContactRepository();
    		if(contactStore != null)
    			displayName = contactStore.findNameByNumber(BearDialerProSendSmsActivity.currAddress);
    		
    		String threadId = SmsUtil.sendSms(activity, displayName, BearDialerProSendSmsActivity.currAddress, text);
    		
    		// The service is told about the message only when sendSms returns a non-empty thread
    		// id.
    		if(threadId != null && !"".equals(threadId))
    			activity.dialerService.watchConversationThread(displayName, threadId);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
	
}
