/*
 * Confirm handler with no stored number. It dismisses its dialog, then calls
 * BearActivityHelper.addContact with its context, printing and swallowing any exception from
 * either call.
 */
package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Closes the dialog, then starts adding a contact with an empty value.
 */
class BlankContactConfirmListener implements View.OnClickListener
{
	private final AlertDialog dialog;
	private final Context context;
	
	BlankContactConfirmListener(AlertDialog dialog, Context context)
	{
		this.dialog = dialog; this.context = context;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			this.dialog.dismiss();
			BearActivityHelper.addContact(this.context, "");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
