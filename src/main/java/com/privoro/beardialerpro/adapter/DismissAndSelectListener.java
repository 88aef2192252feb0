package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.ServiceBinder2;

/**
 * Closes the dialog, then selects the stored index in the provider's status. The index is passed
 * on unchecked.
 */
class DismissAndSelectListener implements View.OnClickListener
{
	private final AlertDialog dialog;
	private final ServiceBinder2 provider;
	private final int index;
	
	DismissAndSelectListener(AlertDialog dialog, ServiceBinder2 provider, int index)
	{
		this.dialog = dialog;
		this.provider = provider;
		this.index = index;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			this.dialog.dismiss();
			this.provider.getStatus().select(this.index);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
