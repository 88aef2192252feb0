package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class CallLogActionClickListener implements OnClickListener {
	
	final BearDialerProCallLogDetailActivity activity;
	private final AlertDialog dialog;
	private final String name;
	private final String location;
	private final String address;
	
	CallLogActionClickListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog,
			String name, String location, String address) {
		this.activity = activity;
		this.dialog = dialog;
		this.name = name;
		this.location = location;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		try {
    		// Closes the dialog, then opens the address actions for this entry; an exception is
    		// printed and nothing further happens.
    		dialog.dismiss();
    		BearActivityHelper.showCallConfirmDialog(activity, activity.serviceBinder,
					name, location, address, 0, true);
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

}
