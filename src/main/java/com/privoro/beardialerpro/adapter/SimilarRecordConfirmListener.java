package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Cancels the dialog, then starts adding a contact prefilled with the stored value.
 */
class SimilarRecordConfirmListener implements View.OnClickListener
{
	private final AlertDialog dialog;
	private final Context context;
	private final String value;
	
	SimilarRecordConfirmListener(AlertDialog d, Context c, String v)
	{
		this.dialog = d; this.context = c; this.value = v;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			this.dialog.cancel();
			BearActivityHelper.addContact(this.context, this.value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
