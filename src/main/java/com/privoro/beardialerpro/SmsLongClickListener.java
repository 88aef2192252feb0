/*
 * Long-click listener for the SMS screen that always returns true, so the long press counts as
 * consumed and no click follows it.
 */
package com.privoro.beardialerpro;

import android.view.View;

class SmsLongClickListener implements View.OnLongClickListener
{
	final BearDialerProSendSmsActivity activity;
	
	SmsLongClickListener(BearDialerProSendSmsActivity activity)
	{
		this.activity = activity;
	}
	
	public boolean onLongClick(View v)
	{
		try
		{
			v.getId();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}
}
