/*
 * Closes the AlertDialog it was given when a view is clicked. An exception from dismiss is printed
 * instead of reaching the caller.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

/**
 * 关闭对话框监听器
 *
 */
class DismissActivityListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	DismissActivityListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		try {
			this.dialog.dismiss();
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private final AlertDialog dialog;
}
