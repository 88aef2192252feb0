/*
 * Forwards a message by closing the dialog and starting a view intent that carries the body.
 * Choosing the recipient is left to whichever messaging app handles that type.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class ForwardSmsClickListener implements View.OnClickListener {
    final BearDialerProSmsDetailActivity activity;
    private final AlertDialog dialog;
    private final String body;
	ForwardSmsClickListener(BearDialerProSmsDetailActivity activity,
            AlertDialog dialog, String body) {
	    this.activity = activity;
	    this.dialog = dialog;
	    this.body = body;
    }
	@Override
    public void onClick(View v) {
		try {
		    dialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", body);
			// The intent has the mms-sms directory type and no data URI, and the sms_body extra
			// prefills the composer's text.
			intent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(intent);
		}
		catch (Exception e) {
			// If no app can handle the intent, startActivity throws, and the exception is printed
			// here.
			e.printStackTrace();
		}
	}
}
