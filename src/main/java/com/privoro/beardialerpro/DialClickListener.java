package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * 通话记录详情中打开当前联系人通话日记的监听器
 *
 */
class DialClickListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	DialClickListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		try {
			// The dialog is closed first. The diary opens for the static currentDisplayName as
			// it stands at click time.
			this.dialog.dismiss();
			BearActivityHelper.showDiary(this.activity, BearDialerProCallLogDetailActivity.currentDisplayName);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private final AlertDialog dialog;
}
