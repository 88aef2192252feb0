/*
 * Click handler that dismisses its AlertDialog on the call-log detail screen. It prints any
 * exception rather than passing it on.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DismissDetailListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	DismissDetailListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		try {
			this.dialog.dismiss();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private final AlertDialog dialog;
}
