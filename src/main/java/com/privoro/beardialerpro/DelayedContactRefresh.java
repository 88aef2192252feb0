/*
 * Runnable used by ServiceBroadcastReceiver that waits five seconds and then checks acquire for
 * contact_changed. If it succeeds, it reloads contacts, the SMS conversation list and the call log
 * with its groups, each only when present, and calls notifyContactChanged.
 */
package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.model.SettingsStore;

class DelayedContactRefresh implements Runnable {
	final ServiceBroadcastReceiver owner;

	DelayedContactRefresh(ServiceBroadcastReceiver receiver) {
		owner = receiver;
	}
  
	public void run() {
		try {
			// Blocks the running thread for 5000 ms. An interrupt is caught below and skips the
			// whole refresh.
			Thread.sleep(5000L);

			if (!this.owner.service.notifier.acquire("com.privoro.beardialerpro.broadcast.action.contact_changed", true, false)) {
				return;
			}

			// One thread id is shared by all three loads.
			long threadId = Thread.currentThread().getId();

			if (this.owner.service.contactRepository != null) {
				ContactRepository.loadingThreadId = threadId;
				this.owner.service.contactRepository.loadContacts(threadId, SettingsStore.identifyIpPrefix);
			}

			if (this.owner.service.smsUtil != null) {
				SmsUtil.currReadConversationThreadId = threadId;
				this.owner.service.smsUtil.loadConversationList(false, threadId, SettingsStore.identifyIpPrefix);
			}

			if (this.owner.service.callLogManager != null) {
				CallLogManager.loadThreadId = threadId;
				this.owner.service.callLogManager.loadCallLogs(false, threadId, SettingsStore.identifyIpPrefix);
				this.owner.service.callLogManager.buildGroups(SettingsStore.isDisplaySmsOnCallLog, false, threadId, SettingsStore.identifyIpPrefix);
			}

			// Reached whenever acquire returned true, even if all three stores were null.
			this.owner.service.notifyContactChanged(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
