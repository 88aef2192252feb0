/*
 * Cancels the given AlertDialog on click; the stored activity is not read here.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

// Auxiliary listener for BearDialerProActivity.
class CancelDialogClickListener implements OnClickListener {
	
	final BearDialerProActivity activity;
	private final AlertDialog dialog;
	
	CancelDialogClickListener(BearDialerProActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
	    	// cancel() runs any cancel listener on the dialog and then dismisses it; an exception
	    	// is printed and otherwise ignored.
	    	dialog.cancel();
        } catch (Exception e) {
	        e.printStackTrace();
        }		
	}

}
