/*
 * Closes the AlertDialog it was built with, alongside a CallLogRemoveClickListener, when a view is
 * clicked. An exception from dismiss is printed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

/**
 * 关闭对话框监听器
 *
 */
class DismissAlertListener implements View.OnClickListener {
	final CallLogRemoveClickListener owner;

	DismissAlertListener(CallLogRemoveClickListener owner, AlertDialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		try {
			dialog.dismiss();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private final AlertDialog dialog;
}
