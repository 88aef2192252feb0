/*
 * Click handler for the message settings rows. By view id it toggles status-bar notification,
 * call-log integration or vibration, opens the message-limit dialog, or starts the system ringtone
 * picker. Unknown ids do nothing.
 */
package com.privoro.beardialerpro;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MessageClickListener implements OnClickListener {
	final BearDialerProSettingMessage activity;

	MessageClickListener(BearDialerProSettingMessage activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.RelativeLayout_Setting_NotificationMessageOnStatusBar:
				activity.toggleStatusBarNotify();
				break;
			case R.id.RelativeLayout_Setting_IntegrateIntoCallLog:
				activity.toggleCallLogIntegration();
				break;
			case R.id.RelativeLayout_Setting_IntegrateMsgLimit:
				activity.showMsgLimitDialog();
				break;
			case R.id.RelativeLayout_Setting_VibrateNewMessage:
				activity.toggleVibrate();
				break;
			case R.id.RelativeLayout_Setting_RingtoneNewMessage:
				// The picker is launched for a result with request code 1, so the chosen ringtone
				// comes back to the screen's onActivityResult with that code.
				Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");

				intent.putExtra("android.intent.extra.ringtone.TYPE", 1); // AUDIO
																	// TYPE
				intent.putExtra("android.intent.extra.ringtone.TITLE", activity.getString(R.string.SelectMsgRing)); // DIALOG
																										// TITLE
				activity.startActivityForResult(intent, 1); // REQUEST
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
