/*
 * Content observer that reacts to each SMS conversation change: it broadcasts
 * sms_conversation_changed and posts an SmsConversationRefreshTask to the service handler 2000 ms
 * later. A null notifier skips both.
 */
package com.privoro.beardialerpro;

import android.database.ContentObserver;
import android.os.Handler;

class SmsConversationObserver extends ContentObserver {
   final BearDialerProService service;

  public SmsConversationObserver(BearDialerProService service, Handler handler) {
    super(handler);
    this.service = service;
  }

  public void onChange(boolean selfChange) {
    try {
        if (service.notifier != null) {
			service.notifier.notifyAction("com.privoro.beardialerpro.broadcast.action.sms_conversation_changed", true);
			service.handler.postDelayed(new SmsConversationRefreshTask(this), 2000L);
        }
    } catch (Exception e) { e.printStackTrace(); }

    super.onChange(selfChange);
  }
}
