/*
 * Long-press handler for the location settings rows that shows an explanation instead of toggling
 * the setting. The show-call-location, display-on-list and center-horizontal rows each open a help
 * window with a title, text and picture. The identify-IP-prefix row opens a text-only info window.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class LocationLongClickListener implements OnLongClickListener {
	final BearDialerProSettingLocation activity;

	LocationLongClickListener(BearDialerProSettingLocation activity) {
		this.activity = activity;
	}

	public boolean onLongClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.RelativeLayout_Setting_ShowCallLocation:
				BearActivityHelper.showHelpWindow(this.activity, activity.getString(R.string.ShowCallLocation),
						activity.getString(R.string.ShowCallLocationInfo), true, R.drawable.help_show_call_location);
				break;
			case R.id.RelativeLayout_Setting_DisplayLocationOnList:
				BearActivityHelper.showHelpWindow(this.activity, activity.getString(R.string.DisplayOnList),
						activity.getString(R.string.DisplayOnListInfo), true,
						R.drawable.help_display_location_on_lists);
				break;
			case R.id.RelativeLayout_Setting_CenterHorizontal:
				BearActivityHelper.showHelpWindow(this.activity, activity.getString(R.string.CenterHorizontal),
						activity.getString(R.string.CenterHorizontalInfo), true, R.drawable.help_center_horizontal);
				break;
			case R.id.RelativeLayout_Setting_IsIdentifyIpPrefix:
				BearActivityHelper.showInfoWindow(this.activity, activity.getString(R.string.IdentifyIPPrefix),
						activity.getString(R.string.IdentifyIPPrefixInfo));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// True is returned for every view, and even after a thrown exception, so the long press is
		// reported as consumed.
		return true;
	}
}
