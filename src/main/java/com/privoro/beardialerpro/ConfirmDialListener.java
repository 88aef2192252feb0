package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Timeline entry of the call-log long-press dialog. It closes the dialog, then opens the timeline
 * for the stored display name.
 */
class ConfirmDialListener implements View.OnClickListener {
    
	final private AlertDialog dialog;
	private final String displayName;
			
	final BearDialerProActivity activity;
	
	ConfirmDialListener(
			BearDialerProActivity activity, 
			AlertDialog dialog, 
			String displayName) {
		
		this.activity = activity;
		this.dialog = dialog;
		this.displayName = displayName;
	}

	@Override
	public void onClick(View arg0) {
		
		try {
			
			// Dismissed first, so the dialog is already closed even if opening the timeline throws.
			dialog.dismiss();			
			
            BearActivityHelper.showTimeline(activity, displayName);
		}
		catch (Exception e) {

			e.printStackTrace();
		}
	}
}
