package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Confirm button of the dial dialog. It closes the dialog, then dials the stored number.
 */
class ConfirmDialListener implements View.OnClickListener {
    
	final private AlertDialog dialog;
	private final String phoneNumber;
			
	final BearDialerProActivity activity;
	
	ConfirmDialListener(
			BearDialerProActivity activity, 
			AlertDialog tmpdialog, 
			String phoneNumber) {
		
		this.activity = activity;
		this.dialog = tmpdialog;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onClick(View arg0) {
		
		try {
			
			// Dismissed first, so the dialog is already closed even if dialing throws.
			dialog.dismiss();			
			
            BearActivityHelper.dialNumber(activity, phoneNumber);
		}
		catch (Exception e) {

			e.printStackTrace();
		}
	}
}
