package com.privoro.beardialerpro;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler for the location settings rows. Each known row id calls its toggle, and other ids
 * do nothing.
 */
class LocationClickListener implements OnClickListener {
	final BearDialerProSettingLocation location;

	LocationClickListener(BearDialerProSettingLocation location) {
		this.location = location;
	}

	public void onClick(View v) {
		// Exceptions are printed, so a failing toggle does not end the click handling.
		try {
			switch (v.getId()) {
			case R.id.RelativeLayout_Setting_ShowCallLocation:
				location.toggleShowCallLocation();
				break;
			case R.id.RelativeLayout_Setting_DisplayLocationOnList:
				location.toggleDisplayLocationOnList();
				break;
			case R.id.RelativeLayout_Setting_CenterHorizontal:
				location.toggleCenterHorizontal();
				break;
			case R.id.RelativeLayout_Setting_IsIdentifyIpPrefix:
				location.toggleIdentifyIpPrefix();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
