/*
 * Switches the detail list to display type 3 and saves 1 as the default call-log action. A
 * currentMode of 6 leaves everything as it was except the closed dialog.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.model.SettingsStore;

/**
 * 排序模式三的监听器
 *
 */
class SortModeThreeListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	SortModeThreeListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog, int currentMode) {
		this.activity = activity;
		this.dialog = dialog;
		this.currentMode = currentMode;
	}

	@Override
	public void onClick(View paramView) {
		try {
			this.dialog.dismiss();
			if (this.currentMode != 6) {
				// The static displayType is written before the redraw, so refreshes from the
				// receiver or the service connection also use type 3.
				BearDialerProCallLogDetailActivity.displayType = 3;
				this.activity.refreshCallLogDetail2(BearDialerProCallLogDetailActivity.currentDisplayName, 3, 0, -1);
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
