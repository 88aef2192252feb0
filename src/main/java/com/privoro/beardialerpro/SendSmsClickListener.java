package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * 通话记录详情中点击发短信监听器
 *
 */
class SendSmsClickListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	SendSmsClickListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		// The dialog is closed first. The SMS diary opens for the static currentDisplayName read at
		// click time, not a value saved when the dialog was built.
		try {
			this.dialog.dismiss();
			BearActivityHelper.showSmsDiary(this.activity, BearDialerProCallLogDetailActivity.currentDisplayName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final AlertDialog dialog;
}
