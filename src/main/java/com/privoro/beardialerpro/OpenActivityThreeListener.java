/*
 * Moves from the call-log detail screen to the communication detail for currentDisplayName, unless
 * currentMode is already 3. It then saves 3 as the default call-log action and closes this screen
 * with no animation.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

/**
 * 打开某个activity的方式三的监听器
 *
 */
class OpenActivityThreeListener implements View.OnClickListener {
	final BearDialerProCallLogDetailActivity activity;

	OpenActivityThreeListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog, int currentMode) {
		this.activity = activity;
		this.dialog = dialog;
		this.currentMode = currentMode;
	}

	@Override
	public void onClick(View paramView) {
		try {
			this.dialog.dismiss();
			// With currentMode 3, the click only closes the dialog, and both the screen and the
			// saved action stay unchanged.
			if (this.currentMode != 3) {
				BearActivityHelper.showCommDetail(this.activity, BearDialerProCallLogDetailActivity.currentDisplayName);
				SettingsStore.defaultCallLogAction = 3;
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
