/*
 * Long-press handler for the message settings rows that explains a setting rather than changing
 * it. The status-bar notification, call-log integration and message-limit rows open help windows
 * with a picture. The ringtone and vibrate rows open text-only info windows.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class MessageLongClickListener implements OnLongClickListener {
	final BearDialerProSettingMessage activity;

	MessageLongClickListener(BearDialerProSettingMessage activity) {
		this.activity = activity;
	}

	public boolean onLongClick(View v) {
		try {
			// The view id selects both the title string and the explanation string. Ids for other
			// rows go to the default case and show nothing.
			switch (v.getId()) {
			case R.id.RelativeLayout_Setting_NotificationMessageOnStatusBar:
				BearActivityHelper.showHelpWindow(activity, activity.getString(R.string.NotificationOnStatusBar),
						activity.getString(R.string.NotificationMessageOnStatusBarInfo), true,
						R.drawable.help_notification_bar);
				break;
			case R.id.RelativeLayout_Setting_RingtoneNewMessage:
				BearActivityHelper.showInfoWindow(activity, activity.getString(R.string.Ringtone),
						activity.getString(R.string.SelectMsgRingHint));
				break;
			case R.id.RelativeLayout_Setting_VibrateNewMessage:
				BearActivityHelper.showInfoWindow(activity, activity.getString(R.string.Vibrate),
						activity.getString(R.string.VibrateHint));
				break;
			case R.id.RelativeLayout_Setting_IntegrateIntoCallLog:
				BearActivityHelper.showHelpWindow(activity, activity.getString(R.string.IntegrateIntoCallLog),
						activity.getString(R.string.IntegrateIntoCallLogInfo), true,
						R.drawable.help_display_sms_on_calllog);
				break;
			case R.id.RelativeLayout_Setting_IntegrateMsgLimit:
				BearActivityHelper.showHelpWindow(activity, activity.getString(R.string.IntegrateMsgLimit),
						activity.getString(R.string.IntegrateMsgLimitInfo), true, R.drawable.help_integrate_msg_limit);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// True is returned even for unknown views or after an exception, so the long press is
		// always consumed.
		return true;
	}
}
