/*
 * Cancels the given AlertDialog when clicked; the activity reference is kept but not used in this
 * class.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

// Auxiliary listener for BearDialerProActivity.
class CloseDialogClickListener implements OnClickListener {
	
	final BearDialerProActivity activity;
	private final AlertDialog dialog;
	
	CloseDialogClickListener(BearDialerProActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
	    	// Cancelling notifies any cancel listener on the dialog before dismissing it, and an
	    	// exception here is only printed.
	    	dialog.cancel();
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

}
