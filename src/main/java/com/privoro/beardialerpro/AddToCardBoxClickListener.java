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

	AddToCardBoxClickListener(BearDialerProCallLogDetailActivity paramBearDialerMainMenuActivity, AlertDialog paramAlertDialog) {
		this.activity = paramBearDialerMainMenuActivity;
		this.dialog = paramAlertDialog;
	}

	@Override
	public void onClick(View paramView) {
		try {
			// The dialog is closed first. The timeline opens for the static
			// currentDisplayName at click time.
			this.dialog.dismiss();
			BearActivityHelper.showTimeline(this.activity, BearDialerProCallLogDetailActivity.currentDisplayName);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private final AlertDialog dialog;
}
