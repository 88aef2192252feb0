/*
 * Click handler for a settings dialog that closes the dialog and then starts an ApplyDelayThread.
 * The thread gets the backup limit and prefix flag captured when the listener was built, so the
 * backup runs off the UI thread.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class ApplyDelayClickListener implements View.OnClickListener {
	final BearDialerProSettingActivity activity;
    
	private final AlertDialog dialog;
	private final int backupLimit;
	private final boolean identifyIpPrefix;

	ApplyDelayClickListener(BearDialerProSettingActivity activity, AlertDialog dialog, int backupLimit, boolean identifyIpPrefix) {
		this.activity = activity;
		this.dialog = dialog;
		this.backupLimit = backupLimit;
		this.identifyIpPrefix = identifyIpPrefix;
	}
  
	public void onClick(View view) {
		try {
			dialog.cancel();

			ApplyDelayThread thread = new ApplyDelayThread(this, backupLimit, identifyIpPrefix);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
