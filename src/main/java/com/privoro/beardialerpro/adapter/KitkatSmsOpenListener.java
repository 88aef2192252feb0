/*
 * Button handler whose action depends on the type given at construction. The dialog is cancelled
 * first for every type, so its cancel listener runs even when no SMS app is opened. Types 0 to 2
 * then all make the same call to BearActivityHelper.openDefaultSmsApp.
 */
package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Cancels the dialog, then opens the default SMS app for warning types 0, 1 and 2. Any other type
 * only closes the dialog.
 */
class KitkatSmsOpenListener implements View.OnClickListener
{
	private final AlertDialog dialog;
	private final int type;
	private final Context context;
	
	KitkatSmsOpenListener(AlertDialog dialog, int type, Context context)
	{
		this.dialog = dialog;
		this.type = type;
		this.context = context;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			this.dialog.cancel();
			switch (this.type)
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
