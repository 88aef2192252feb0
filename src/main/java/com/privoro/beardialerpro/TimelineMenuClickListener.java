/*
 * Closes its dialog and then opens the timeline for the conversation whose name is held in the
 * detail activity's static smsDisplayName field. Exceptions from either step are printed, not
 * thrown.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class TimelineMenuClickListener implements View.OnClickListener {
    final BearDialerProSmsDetailActivity activity;
    private final AlertDialog dialog;
	TimelineMenuClickListener(BearDialerProSmsDetailActivity activity,
            AlertDialog dialog) {
	    this.activity = activity;
	    this.dialog = dialog;
    }
	@Override
    public void onClick(View v) {
		try {
		    dialog.dismiss();
		    BearActivityHelper.showTimeline(activity,
					BearDialerProSmsDetailActivity.smsDisplayName);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
