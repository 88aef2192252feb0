package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener4 implements View.OnClickListener {
	final BearDialerProSmsDetailActivity activity;
	private final AlertDialog dialog;

	DismissDialogListener4(BearDialerProSmsDetailActivity activity,
	        AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
