package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

class CallLogSendClickListener implements OnClickListener {
	
	final BearDialerProCallLogDetailActivity activity;
	private final AlertDialog dialog;
	private final String name;
	private final String location;
	
	CallLogSendClickListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog,
			String name, String location) {
		this.activity = activity;
		this.dialog = dialog;
		this.name = name;
		this.location = location;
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
						name, location, lastIpPrefix);
			} else {
				BearActivityHelper.showIpCallDialog(activity, activity.serviceBinder,
						name, location, "");
			}
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

}
