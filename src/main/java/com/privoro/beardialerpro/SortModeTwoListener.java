package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.model.SettingsStore;

/**
 * 排序模式二的监听器
 *
 */
class SortModeTwoListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	SortModeTwoListener(BearDialerProCallLogDetailActivity paramBearDialerMainMenuActivity, AlertDialog paramAlertDialog, int paramInt) {
		this.activity = paramBearDialerMainMenuActivity;
		this.dialog = paramAlertDialog;
		this.newMode = paramInt;
	}

	@Override
	public void onClick(View paramView) {
		try {
			this.dialog.dismiss();
			// Mode 5 only closes the dialog. Any other mode switches to display type 2, redraws
			// and saves default action 1.
			if (this.newMode != 5) {
				BearDialerProCallLogDetailActivity.displayType = 2;
				this.activity.refreshCallLogDetail2(BearDialerProCallLogDetailActivity.currentDisplayName, 2, 0, -1);
				SettingsStore.defaultCallLogAction = 1;
				SettingsStore.saveDefaultCallLogAction(this.activity);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private final AlertDialog dialog;
	private final int newMode;
}
