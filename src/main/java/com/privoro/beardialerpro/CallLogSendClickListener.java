/*
 * Closes a call log detail dialog and opens the IP call dialog for the captured name and number,
 * prefilled with the last IP prefix saved in SettingsStore.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

class CallLogSendClickListener implements OnClickListener {
	
	final BearDialerProCallLogDetailActivity activity;
	private final AlertDialog dialog;
	private final String displayName;
	private final String number;
	
	/**
	 * Only displayName and number are fixed here. The prefix is read from SettingsStore on each
	 * click, so a prefix changed after the dialog opened is still used.
	 */
	CallLogSendClickListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog,
			String displayName, String number) {
		this.activity = activity;
		this.dialog = dialog;
		this.displayName = displayName;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		try {
    		dialog.dismiss();
			// A null or empty last IP prefix is sent as the empty string, so showIpCallDialog
			// never gets null for the prefix.
			String lastIpPrefix = SettingsStore.lastIpPrefix;
			if (lastIpPrefix != null && !"".equals(lastIpPrefix)) {
				BearActivityHelper.showIpCallDialog(activity, activity.serviceBinder,
						displayName, number, lastIpPrefix);
			} else {
				BearActivityHelper.showIpCallDialog(activity, activity.serviceBinder,
						displayName, number, "");
			}
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

}
