/*
 * Closes its dialog, then opens the settings screen through BearActivityHelper. An exception from
 * either step is printed and the click ends.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * 通话记录详情中打开设置的监听器
 *
 */
class CallLogOpenListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	CallLogOpenListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			this.dialog.dismiss();
			BearActivityHelper.openSettings(this.activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final AlertDialog dialog;
}
