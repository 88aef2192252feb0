/*
 * Click handler that closes its one dialog. Any exception from cancelling is printed, not thrown,
 * and nothing else happens.
 */
package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancels the dialog, which unlike dismiss also runs its cancel listener.
 */
class CallCancelListener implements View.OnClickListener {
	private final AlertDialog dialog;

	CallCancelListener(final AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			this.dialog.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
