package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * 通话记录详情中打开通话统计的监听器
 *
 */
class StartChatClickListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	StartChatClickListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		try {
			// The dialog is closed first. The statistics open for the static currentDisplayName read at
			// click time.
			this.dialog.dismiss();
			BearActivityHelper.showStatistics(this.activity, BearDialerProCallLogDetailActivity.currentDisplayName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final AlertDialog dialog;
}
