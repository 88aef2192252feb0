/*
 * Closes a call log detail dialog and opens an SMS to the number captured when that dialog was
 * built.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class CallLogOpenClickListener implements OnClickListener {
	
	final BearDialerProCallLogDetailActivity activity;
	private final AlertDialog dialog;
	private final String number;
	
	CallLogOpenClickListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog,
			String number) {
		this.activity = activity;
		this.dialog = dialog;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		try {
    		dialog.dismiss();
    		// A null or empty number skips the SMS, so the click then only closes the dialog.
    		if (number != null && !"".equals(number)) {
    			BearActivityHelper.sendSms(activity, number);
    		}
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

}
