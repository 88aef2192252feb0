/*
 * Handles the telephony respond-via-message intent on the service's worker thread. The text comes
 * from EXTRA_TEXT and the recipients from the intent's data passed through stripQuery. When the
 * showUI extra is true, the same intent is forwarded to the send-SMS activity; otherwise the text
 * is sent straight to the first recipient.
 */
package com.privoro.beardialerpro.receiver;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.SmsUtil;

public class BearHeadlessSmsSendService extends IntentService {
	public BearHeadlessSmsSendService() {
		super(BearHeadlessSmsSendService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			if (intent != null
					&& TelephonyManager.ACTION_RESPOND_VIA_MESSAGE
							.equals(intent.getAction())) {
				Bundle bundle = intent.getExtras();
				String textMessage = bundle.getString(Intent.EXTRA_TEXT);
				String recipients = BearActivityHelper.stripQuery(intent
						.getData());
				if (!TextUtils.isEmpty(recipients)) {
					boolean showUI = bundle.getBoolean("showUI", false);
					if (showUI) {
						intent.setClassName(this,
								"com.privoro.beardialerpro.BearDialerProSendSmsActivity");
						// The new-task flag is needed because the activity is started from a
						// service context rather than from an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} else {
						if (!TextUtils.isEmpty(textMessage)) {
							// 只发送给第一个收件人
							String[] arr = TextUtils.split(recipients, ";");
							if (arr.length > 0) {
								String firstRec = arr[0];
								if (firstRec != null && !"".equals(firstRec)) {
									SmsUtil.sendSms(this, "", firstRec,
											textMessage);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
