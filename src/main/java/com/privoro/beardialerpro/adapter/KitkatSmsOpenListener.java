package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Cancels the dialog, then opens the default SMS app for actions 0, 1 and 2. Any other action only
 * closes the dialog.
 */
class KitkatSmsOpenListener implements View.OnClickListener
{
	private final AlertDialog dialog;
	private final int action;
	private final Context context;
	
	KitkatSmsOpenListener(AlertDialog d, int a, Context c)
	{
		this.dialog = d;
		this.action = a;
		this.context = c;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			this.dialog.cancel();
			switch (this.action)
			{
				case 0:
				{
					BearActivityHelper.openDefaultSmsApp(this.context);
					break;
				}
				case 1:
				{
					BearActivityHelper.openDefaultSmsApp(this.context);
					break;
				}
				case 2:
				{
					BearActivityHelper.openDefaultSmsApp(this.context);
					break;
				}
				default:
				{
					break;
				}
			}	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
