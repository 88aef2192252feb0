/*
 * Cancels the dialog and places a call to voicemail.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class VoicemailClickListener implements OnClickListener {
	
	final BearDialerProActivity activity;
	private final AlertDialog dialog;
	
	VoicemailClickListener(BearDialerProActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
		
	@Override
	public void onClick(View v) {
		try {
	    	dialog.cancel();
	        // The URI built here is "voicemail:" with an empty number. If the call cannot start,
	        // for example without call permission, the exception is caught and printed.
	        activity.startActivity(new Intent(Intent.ACTION_CALL,
	    			Uri.fromParts("voicemail", "", null)));
        } catch (Exception e) {
	        e.printStackTrace();
        }		
	}

}
