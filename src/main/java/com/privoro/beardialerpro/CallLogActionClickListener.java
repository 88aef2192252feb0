/*
 * Handles a click in a call log detail dialog. It closes that dialog, then opens the call
 * confirmation for the captured name, number and location through the detail activity's service
 * binder.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class CallLogActionClickListener implements OnClickListener {
	
	final BearDialerProCallLogDetailActivity activity;
	private final AlertDialog dialog;
	private final String displayName;
	private final String number;
	private final String location;
	
	/**
	 * The dialog and the three strings are fixed when the dialog is built, and onClick reads only
	 * these captured values.
	 */
	CallLogActionClickListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog,
			String displayName, String number, String location) {
		this.activity = activity;
		this.dialog = dialog;
		this.displayName = displayName;
		this.number = number;
		this.location = location;
	}

	@Override
	public void onClick(View v) {
		try {
    		dialog.dismiss();
    		BearActivityHelper.showCallConfirmDialog(activity, activity.serviceBinder,
					displayName, number, location, 0, true);
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

}
