package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * 通话记录详情中打开短信统计的监听器
 *
 */
class SendMmsClickListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	SendMmsClickListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		try {
			// The dialog is closed first. The SMS statistics open for the static currentDisplayName read
			// when the button is clicked.
			this.dialog.dismiss();
			BearActivityHelper.showSmsStatistics(this.activity, BearDialerProCallLogDetailActivity.currentDisplayName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final AlertDialog dialog;
}
