/*
 * Moves from the call-log detail screen to the SMS detail for currentDisplayName, unless
 * currentMode is already 2. It then stores 2 as the default call-log action and finishes this
 * screen with no animation.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

/**
 * 打开某个activity的方式二的监听器
 *
 */
class OpenActivityTwoListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	OpenActivityTwoListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog, int currentMode) {
		this.activity = activity;
		this.dialog = dialog;
		this.currentMode = currentMode;
	}

	@Override
	public void onClick(View paramView) {
		try {
			this.dialog.dismiss();
			// With currentMode 2, the click only closes the dialog, and neither the screen nor the
			// saved action changes.
			if (this.currentMode != 2) {
				BearActivityHelper.showSmsDetail(this.activity, BearDialerProCallLogDetailActivity.currentDisplayName);
				SettingsStore.defaultCallLogAction = 2;
				SettingsStore.saveDefaultCallLogAction(this.activity);
				this.activity.finish();
				this.activity.overridePendingTransition(0, 0);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private final AlertDialog dialog;
	private final int currentMode;
}
