/*
 * Runnable posted by ContactObserver 2000 ms after a contact change. When acquire succeeds for
 * contact_changed, it reloads contacts, SMS conversations and the call log with its groups, then
 * calls notifyContactChanged.
 */
package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.model.SettingsStore;

class DelayedContactRefreshTask implements Runnable {
   final ContactObserver owner;
  
   DelayedContactRefreshTask(ContactObserver observer) {
       owner = observer;
   }
  
   public void run() {
       try {
         if (owner.service.notifier.acquire("com.privoro.beardialerpro.broadcast.action.contact_changed", true, false)) {
	       // This thread's id is written into each store's static thread-id field before that
	       // store's load, and passed into the load.
	       long threadId = Thread.currentThread().getId();
	       
	       // Each store is skipped when null, so a refresh that runs before ServiceInitThread
	       // finishes loads only the stores that exist.
	       if (owner.service.contactRepository != null) {
		       ContactRepository.loadingThreadId = threadId;
		       owner.service.contactRepository.loadContacts(threadId, SettingsStore.identifyIpPrefix);
	       }
	       
	       if (owner.service.smsUtil != null) {
		       SmsUtil.currReadConversationThreadId = threadId;
		       owner.service.smsUtil.loadConversationList(false, threadId, SettingsStore.identifyIpPrefix);
	       }
	       
	       if (owner.service.callLogManager != null) {
		       CallLogManager.loadThreadId = threadId;
		       owner.service.callLogManager.loadCallLogs(false, threadId, SettingsStore.identifyIpPrefix);
		       owner.service.callLogManager.buildGroups(SettingsStore.isDisplaySmsOnCallLog, false, threadId, SettingsStore.identifyIpPrefix);
	       }
	       
	       // Called whenever acquire returned true, whatever was loaded.
	       owner.service.notifyContactChanged(true);
	     }
       } catch (Exception localException) {
         localException.printStackTrace();
       }
   }
}
