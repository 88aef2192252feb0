package com.privoro.beardialerpro;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler for the message settings rows. It toggles a setting, opens the limit picker, or
 * starts the ringtone picker.
 */
class MessageClickListener implements OnClickListener {
	final BearDialerProSettingMessage message;

	MessageClickListener(BearDialerProSettingMessage message) {
		this.message = message;
	}

	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.RelativeLayout_Setting_NotificationMessageOnStatusBar:
				message.toggleStatusBarNotify();
				break;
			case R.id.RelativeLayout_Setting_IntegrateIntoCallLog:
				message.toggleCallLogIntegration();
				break;
			case R.id.RelativeLayout_Setting_IntegrateMsgLimit:
				message.showMsgLimitDialog();
				break;
			case R.id.RelativeLayout_Setting_VibrateNewMessage:
				message.toggleVibrate();
				break;
			case R.id.RelativeLayout_Setting_RingtoneNewMessage:
				// Type 1 is RingtoneManager.TYPE_RINGTONE. Request code 1 identifies the picked
				// tone when the result returns to the screen.
				Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");

				intent.putExtra("android.intent.extra.ringtone.TYPE", 1); // AUDIO
																	// TYPE
				intent.putExtra("android.intent.extra.ringtone.TITLE", message.getString(R.string.SelectMsgRing)); // DIALOG
																										// TITLE
				message.startActivityForResult(intent, 1); // REQUEST
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
