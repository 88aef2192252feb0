/*
 * Cancels the given dialog and then opens the speed dial screen from BearDialerProActivity.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

// Auxiliary listener for BearDialerProActivity.
class CancelAndRunClickListener implements OnClickListener {
	
	final BearDialerProActivity activity;
	private final AlertDialog dialog;
	
	CancelAndRunClickListener(BearDialerProActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
	    	// cancel() fires any cancel listener set on the dialog before dismissing it, and the
	    	// speed dial opens only after that.
	    	dialog.cancel();
	    	BearActivityHelper.openSpeedDial(activity);
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

}
