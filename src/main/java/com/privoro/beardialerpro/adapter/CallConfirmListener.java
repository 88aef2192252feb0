/*
 * Confirm handler for a call prompt. It cancels its dialog, rewrites the number stored at
 * construction, and starts an ACTION_CALL intent through the stored context. Because it cancels
 * rather than dismisses, the dialog's cancel listener also runs before the call starts.
 */
package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Closes its dialog, then places a call to the stored number.
 */
class CallConfirmListener implements View.OnClickListener
{
	private final AlertDialog dialog;
	private final String number;
	/**
	 * String put in place of each "#" in the number. If it is null, replace throws, no call is
	 * made, and the exception is only printed.
	 */
	private final String replacement;
	private final Context context;
	
	CallConfirmListener(AlertDialog dialog, String number, String replacement, Context context)
	{
		this.dialog = dialog;
		this.number = number;
		this.replacement = replacement;
		this.context = context;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			this.dialog.cancel();
			// Every "#" becomes the replacement before parsing, e.g. "12#3" with "9" gives
			// "tel:1293".
			String phoneNumberForCallIntent = this.number.replace("#", this.replacement);
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumberForCallIntent));
			// ACTION_CALL failures, such as a missing call permission, are only printed.
			this.context.startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
