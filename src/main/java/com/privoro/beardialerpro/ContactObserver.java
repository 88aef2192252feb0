/*
 * Content observer that reacts to each contact change: it empties the service's image cache,
 * broadcasts contact_changed, and posts a DelayedContactRefreshTask to the service handler 2000 ms
 * later.
 */
package com.privoro.beardialerpro;

import android.database.ContentObserver;
import android.os.Handler;

class ContactObserver extends ContentObserver {
  final BearDialerProService service;
  
  public ContactObserver(BearDialerProService service, Handler handler) {
    super(handler);
    this.service = service;
  }

  public void onChange(boolean selfChange) {
	  try {
      // The cache is cleared even when notifier is null.
      if (service.imageCache != null) {
    	  service.imageCache.clear();
      }
      
      if (service.notifier != null) {
    	  service.notifier.notifyAction("com.privoro.beardialerpro.broadcast.action.contact_changed", true);
    	  service.handler.postDelayed(new DelayedContactRefreshTask(this), 2000L);
      }
    } catch (Exception e) { e.printStackTrace();}

    super.onChange(selfChange);
  }
}
