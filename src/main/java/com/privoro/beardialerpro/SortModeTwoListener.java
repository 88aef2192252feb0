/*
 * Switches the detail list to display type 2 and stores 1 as the default call-log action. If
 * currentMode is 5, the dialog just closes.
 */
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

	SortModeTwoListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog, int currentMode) {
		this.activity = activity;
		this.dialog = dialog;
		this.currentMode = currentMode;
	}

	@Override
	public void onClick(View paramView) {
		try {
			this.dialog.dismiss();
			if (this.currentMode != 5) {
				// displayType is stored before the redraw so that later refreshes, which read the
				// static, keep type 2.
				BearDialerProCallLogDetailActivity.displayType = 2;
				this.activity.refreshCallLogDetail2(BearDialerProCallLogDetailActivity.currentDisplayName, 2, 0, -1);
				SettingsStore.defaultCallLogAction = 1;
				SettingsStore.saveDefaultCallLogAction(this.activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final AlertDialog dialog;
	private final int currentMode;
}
