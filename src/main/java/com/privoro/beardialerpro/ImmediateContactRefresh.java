/*
 * Runnable used by ServiceBroadcastReceiver that, with no wait, reloads contacts, the SMS
 * conversation list and the call log with its groups, then calls notifyContactChanged.
 */
package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.model.SettingsStore;

class ImmediateContactRefresh implements Runnable {
	final ServiceBroadcastReceiver owner;

	ImmediateContactRefresh(ServiceBroadcastReceiver receiver) {
		owner = receiver;
	}

	public void run() {
		try {
			// acquire gates the refresh on contact_changed. When it returns false, nothing is
			// loaded and no notification is sent.
			if (!this.owner.service.notifier.acquire("com.privoro.beardialerpro.broadcast.action.contact_changed", true, false)) {
				return;
			}

			long threadId = Thread.currentThread().getId();

			// Each store is loaded only when non-null, and each load first puts this thread's id
			// in that store's static thread-id field.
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

			this.owner.service.notifyContactChanged(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
