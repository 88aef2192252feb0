/*
 * Holds one dialog and closes it when the bound view is clicked. An exception raised while
 * cancelling is printed, and the click does nothing more.
 */
package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog through cancel(), which also runs any cancel listener it has.
 */
class KitkatSmsCancelListener implements View.OnClickListener
{
	private final AlertDialog dialog;
	
	KitkatSmsCancelListener(AlertDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			this.dialog.cancel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
