/*
 * Broadcast receiver registered by the SMS-sending activity that reacts to four service actions.
 * It shows an info window, closes the screen when login is canceled, redraws after login, and
 * fills in the address once service data is loaded. Each branch returns after it runs; other
 * actions do nothing.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.model.ContactItem;

import java.util.HashMap;

class SmsInfoReceiver extends BroadcastReceiver
{
	final BearDialerProSendSmsActivity activity;
	
	SmsInfoReceiver(BearDialerProSendSmsActivity activity)
    {
        this.activity = activity;
    }
	
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			String action = intent.getAction();
			if("com.privoro.beardialerpro.broadcast.action.show_info_window".equals(action))
			{
				String title = intent.getStringExtra("Title");
				String content = intent.getStringExtra("Content");
				// The window is shown only when both the title and content extras are present; if
				// either is missing, nothing is shown.
				if(title != null && content != null)
                {
                    BearActivityHelper.showInfoWindow(activity, title, content);
                }
				return;
			}
			
			if("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action))
			{		
				// On a canceled login the activity finishes with no transition animation.
				activity.finish();
	            activity.overridePendingTransition(0, 0);
	            return;
			}
			
			if("com.privoro.beardialerpro.broadcast.action.logined".equals(action))
			{
				// After login refreshUI gets true, the same value SmsServiceConnection passes on
				// connect, while the data-loaded branch passes false.
				activity.refreshUI(true);
				return;
			}
			
			if("com.privoro.beardialerpro.broadcast.action.calllog_done_service_data_loaded".equals(action))
			{		
				// With no address yet, the address is recovered from the conversations-by-id map.
				// The key is the thread id as text: thread 42 looks up "42". This needs a positive
				// currThreadId and a bound service.
				if((BearDialerProSendSmsActivity.currAddress == null || "".equals(BearDialerProSendSmsActivity.currAddress))
					&&BearDialerProSendSmsActivity.currThreadId > 0L && activity.dialerService != null)
	        	{
	        		SmsUtil smsUtil = activity.dialerService.getSmsUtil();
	        		if(smsUtil != null)
	        		{
	        			HashMap conversationsById = smsUtil.getConversationsById();
	        			if(conversationsById != null)
	        			{
	        				String keyId = String.valueOf(BearDialerProSendSmsActivity.currThreadId);
	        				if(conversationsById.containsKey(keyId))
	        				{
	        					// A null entry under the key leaves currAddress unchanged.
	        					ContactItem conversation = (ContactItem)conversationsById.get(keyId);
	        					if(conversation != null)
	        						BearDialerProSendSmsActivity.currAddress = conversation.getNumber();
	        				}	        				
	        			}
	        		}
	        	}
				// The UI is redrawn even when no address was found or the service is not yet
				// bound.
				activity.refreshUI(false);
				return;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
