/*
 * Click handler that closes the single dialog it was built with. Any exception the dismissal
 * throws is printed instead of being passed on.
 */
package com.privoro.beardialerpro.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses the dialog without running its cancel listener.
 */
class AboutCloseListener implements View.OnClickListener {
	private final AlertDialog dialog;

	AboutCloseListener(final AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			this.dialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
