/*
 * Long-pressing the call-log header backspace clears the whole dialed number at once and reloads
 * the unfiltered call log. Long presses on any other view are ignored.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.view.View.OnLongClickListener;

class CallLogBackspaceLongClickListener implements OnLongClickListener {
	final BearDialerProActivity activity;

	CallLogBackspaceLongClickListener(BearDialerProActivity activity) {
		this.activity = activity;
	}

	public boolean onLongClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ImageView_CallLog_Header_Backspace:
				// Nothing happens when the number is already empty. Otherwise the input, the
				// shared static number and threadId all change before the refresh runs with an
				// empty filter.
				if (!"".equals(BearDialerProActivity.dialedNumber)) {
					activity.callLogAddressInput.setText("");
					BearDialerProActivity.dialedNumber = "";
					BearDialerProActivity.threadId += 100L;
					activity.refreshCallLog("", true);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
