package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class ApplyDelayClickListener implements View.OnClickListener {
	final BearDialerProSettingActivity activity;
    
	private final AlertDialog dialog;
	private final int delay;
	private final boolean enabled;

	ApplyDelayClickListener(BearDialerProSettingActivity settings, AlertDialog paramAlertDialog, int paramInt, boolean paramBoolean) {
		activity = settings;
		dialog = paramAlertDialog;
		delay = paramInt;
		enabled = paramBoolean;
	}
  
	/**
	 * Closes the dialog, then runs the backup on its own thread so the click returns at once.
	 */
	public void onClick(View view) {
		try {
			dialog.cancel();

			ApplyDelayThread thread = new ApplyDelayThread(this, delay, enabled);
			thread.start();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
