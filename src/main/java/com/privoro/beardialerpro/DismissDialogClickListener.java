/*
 * Cancels the given AlertDialog on click; the activity field is stored but not read here.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

// Auxiliary listener for BearDialerProActivity.
class DismissDialogClickListener implements OnClickListener {
	
	final BearDialerProActivity activity;
	private final AlertDialog dialog;
	
	DismissDialogClickListener(BearDialerProActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
	    	// cancel() triggers any cancel listener registered on the dialog, then dismisses it;
	    	// exceptions are printed only.
	    	dialog.cancel();
        } catch (Exception e) {
	        e.printStackTrace();
        }		
	}

}
