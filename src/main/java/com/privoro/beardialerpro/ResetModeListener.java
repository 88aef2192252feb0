/*
 * Redraws the call-log detail with display type 0 and saves 1 as the default call-log action. When
 * currentMode is 1, only the dialog closes.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.model.SettingsStore;

/**
 * 切换为显示类型 0 的监听器
 *
 */
class ResetModeListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	ResetModeListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog, int currentMode) {
		this.activity = activity;
		this.dialog = dialog;
		this.currentMode = currentMode;
	}

	@Override
	public void onClick(View paramView) {
		try {
			this.dialog.dismiss();
			if (this.currentMode != 1) {
				// The static displayType is set first, so later redraws from the receiver or the
				// service connection keep type 0.
				BearDialerProCallLogDetailActivity.displayType = 0;
				this.activity.refreshCallLogDetail2(BearDialerProCallLogDetailActivity.currentDisplayName, 0, 0, -1);
				SettingsStore.defaultCallLogAction = 1;
				SettingsStore.saveDefaultCallLogAction(this.activity);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private final AlertDialog dialog;
	private final int currentMode;
}
