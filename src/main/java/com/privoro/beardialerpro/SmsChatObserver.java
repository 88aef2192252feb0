/*
 * Content observer that ServiceBinder registers per SMS conversation. On each change it broadcasts
 * sms_chat_history_changed and posts an SmsChatRefreshTask to the service handler 2000 ms later,
 * skipping both when notifier is null.
 */
package com.privoro.beardialerpro;

import android.database.ContentObserver;
import android.os.Handler;

class SmsChatObserver extends ContentObserver {
  final BearDialerProService service;
    
  public SmsChatObserver(BearDialerProService service, Handler handler) {
    super(handler);
    this.service = service;
  }

  public void onChange(boolean selfChange) {
    try {
        if (service.notifier != null) {
			service.notifier.notifyAction("com.privoro.beardialerpro.broadcast.action.sms_chat_history_changed", true);
			service.handler.postDelayed(new SmsChatRefreshTask(this), 2000L);
        }
    } catch (Exception e) {
      e.printStackTrace();
    }

    super.onChange(selfChange);
  }
}
