package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * 通话记录详情中打开时间线的监听器
 *
 */
class AddToCardBoxClickListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	AddToCardBoxClickListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			// The dialog is closed first. The timeline opens for the static
			// currentDisplayName at click time.
			this.dialog.dismiss();
			BearActivityHelper.showTimeline(this.activity, BearDialerProCallLogDetailActivity.currentDisplayName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final AlertDialog dialog;
}
