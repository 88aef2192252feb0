/*
 * Holds one dialog and closes it on click. An exception from the dismissal is printed and
 * swallowed rather than passed to the caller.
 */
package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog through dismiss(), so no cancel listener runs.
 */
class BlankContactCancelListener implements View.OnClickListener
{
	private final AlertDialog dialog;
	
	BlankContactCancelListener(AlertDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			this.dialog.dismiss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
