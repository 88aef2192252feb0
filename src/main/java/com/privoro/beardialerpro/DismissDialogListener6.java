/*
 * Click listener for the SMS diary screen that only dismisses the AlertDialog it was built with,
 * whichever view was clicked.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener6 implements View.OnClickListener {
	
	final private AlertDialog dialog;
	
	final BearDialerProSmsDiaryActivity activity;
	
	DismissDialogListener6(BearDialerProSmsDiaryActivity activity, AlertDialog dialog) {
		
		this.activity = activity;

		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		
		dialog.dismiss();		
	}
}
