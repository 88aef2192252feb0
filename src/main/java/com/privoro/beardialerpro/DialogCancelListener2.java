/*
 * Click handler that cancels the dialog it was built with and prints any exception the cancel
 * throws.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener2 implements View.OnClickListener {
	final BearDialerProSettingActivity activity;
    
	private final AlertDialog dialog;

	DialogCancelListener2(BearDialerProSettingActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
  
	public void onClick(View view) {
		try {
			// cancel also runs the dialog's cancel listener, if one is set.
			dialog.cancel();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
