/*
 * Confirm handler that cancels its dialog, so the dialog's cancel listener runs. It then passes
 * the number fixed at construction to BearActivityHelper.addContact with the stored context;
 * exceptions are printed and swallowed.
 */
package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Cancels the dialog, then starts adding a contact prefilled with the stored number.
 */
class SimilarRecordConfirmListener implements View.OnClickListener
{
	private final AlertDialog dialog;
	private final Context context;
	private final String number;
	
	SimilarRecordConfirmListener(AlertDialog dialog, Context context, String number)
	{
		this.dialog = dialog; this.context = context; this.number = number;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			this.dialog.cancel();
			BearActivityHelper.addContact(this.context, this.number);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
