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

	CallLogOpenListener(BearDialerProCallLogDetailActivity paramBearDialerMainMenuActivity, AlertDialog paramAlertDialog) {
		this.activity = paramBearDialerMainMenuActivity;
		this.dialog = paramAlertDialog;
	}

	@Override
	public void onClick(View paramView) {
		try {
			// The dialog is closed before settings open. A failure in either step is printed and
			// not thrown.
			this.dialog.dismiss();
			BearActivityHelper.openSettings(this.activity);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private final AlertDialog dialog;
}
