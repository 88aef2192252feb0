/*
 * Button handler that cancels its dialog and then launches the SMS app with a VIEW intent for the
 * vnd.android-dir/mms-sms type. It asks Telephony.Sms for the default SMS package on every click,
 * so a change of default app between clicks is picked up. Exceptions, such as no activity matching
 * the intent, are printed and swallowed.
 */
package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.view.View;

/**
 * Closes the dialog and opens the SMS conversation view.
 */
class OpenDefaultSmsListener implements View.OnClickListener
{
	private final AlertDialog dialog; 
	private final Context context;
	
	OpenDefaultSmsListener(AlertDialog dialog, Context context)
	{
		this.dialog = dialog;
		this.context = context;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			this.dialog.cancel();
			String smsPackageName = Telephony.Sms.getDefaultSmsPackage(this.context);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		    intent.setType("vnd.android-dir/mms-sms");
		    // Lets startActivity work even when the context is not an Activity.
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    // Targets the default SMS app when one is known. Otherwise the system may offer a
		    // chooser.
		    if (smsPackageName != null && !"".equals(smsPackageName)) intent.setPackage(smsPackageName);
			this.context.startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}	
}
