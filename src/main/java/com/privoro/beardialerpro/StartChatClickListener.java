package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * 通话记录详情中点击微信/QQ聊天监听器
 *
 */
class StartChatClickListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	StartChatClickListener(BearDialerProCallLogDetailActivity paramBearDialerMainMenuActivity, AlertDialog paramAlertDialog) {
		this.activity = paramBearDialerMainMenuActivity;
		this.dialog = paramAlertDialog;
	}

	@Override
	public void onClick(View paramView) {
		try {
			// The dialog is closed first. The chat opens for the static currentDisplayName read at
			// click time.
			this.dialog.dismiss();
			BearActivityHelper.startChat(this.activity, BearDialerProCallLogDetailActivity.currentDisplayName);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private final AlertDialog dialog;
}
