/*
 * Click handler that routes taps on the four location setting rows to the screen's matching toggle
 * method by view id. Other ids do nothing, and exceptions from a toggle are printed rather than
 * rethrown.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.view.View.OnClickListener;

class LocationClickListener implements OnClickListener {
	final BearDialerProSettingLocation activity;

	LocationClickListener(BearDialerProSettingLocation activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.RelativeLayout_Setting_ShowCallLocation:
				activity.toggleShowCallLocation();
				break;
			case R.id.RelativeLayout_Setting_DisplayLocationOnList:
				activity.toggleDisplayLocationOnList();
				break;
			case R.id.RelativeLayout_Setting_CenterHorizontal:
				activity.toggleCenterHorizontal();
				break;
			case R.id.RelativeLayout_Setting_IsIdentifyIpPrefix:
				activity.toggleIdentifyIpPrefix();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
