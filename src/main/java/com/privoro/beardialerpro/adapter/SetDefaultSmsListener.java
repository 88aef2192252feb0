/*
 * On click, closes the dialog and asks the system to make the given package the default SMS app,
 * using the platform's change-default intent.
 */
package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.view.View;

class SetDefaultSmsListener implements View.OnClickListener
{
	private final AlertDialog dialog;
	private final String packageName;
	private final Context context;
	
	SetDefaultSmsListener(AlertDialog dialog, String packageName, Context context)
	{
		this.dialog = dialog;
		this.packageName = packageName;
		this.context = context;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			// Cancelled first, so the dialog closes even if starting the activity fails.
			this.dialog.cancel();
			Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
			intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, this.packageName);
			this.context.startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
