/*
 * Dispatches taps on the SMS conversation's bottom bar by view id, opening the type popup, IP
 * dial, call, message or detail menu.
 */
package com.privoro.beardialerpro;

import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class SmsDetailClickListener implements View.OnClickListener{
	final BearDialerProSmsDetailActivity activity;
	
	SmsDetailClickListener(BearDialerProSmsDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.ImageView_SmsConversation_Bottom_Type:
			    activity.showActivityTypePopup(2);
				break;
				
			case R.id.ImageView_SmsConversation_Bottom_IPCall:
			    // The dial, call and message actions all read the static smsDisplayName of the
			    // detail activity, not a value held by this listener, so they follow whichever
			    // conversation was last set there.
			    BearActivityHelper.showIpDialByName(activity,
					activity.smsSession,
					BearDialerProSmsDetailActivity.smsDisplayName);
				break;
				
			case R.id.ImageView_SmsConversation_Bottom_Call:
			    BearActivityHelper.showNumberChoices(activity,
					activity.smsSession,
					BearDialerProSmsDetailActivity.smsDisplayName, true);
				break;
				
			case R.id.ImageView_SmsConversation_Bottom_Message:
			    BearActivityHelper.sendSmsByConversationName(activity,
					activity.smsSession,
					BearDialerProSmsDetailActivity.smsDisplayName, true);
				break;
				
			case R.id.ImageView_SmsConversation_Bottom_Menu:
			    activity.showCallLogDetailMenu();
				break;
				
			default:
				// Unknown ids do nothing, and exceptions are printed, so a failed action leaves
				// the screen as it was.
				break;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
