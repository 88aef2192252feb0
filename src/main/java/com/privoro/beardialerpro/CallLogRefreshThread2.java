/*
 * Background thread that reloads contacts, the conversation list and call logs through the
 * components exposed by the bound location service. It then rebuilds the call-log groups and, if
 * asked, broadcasts that the call log changed. Before each load it publishes its own thread id
 * into that loader's static field and passes the same id to the load call. Every load receives the
 * current identifyIpPrefix setting.
 */
package com.privoro.beardialerpro;

import android.content.Intent;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.model.SettingsStore;

class CallLogRefreshThread2 extends Thread {
	final BearDialerProSettingLocation location;
	private final boolean notifyCallLog;

	CallLogRefreshThread2(BearDialerProSettingLocation location, boolean notifyCallLog) {
		this.location = location;
		this.notifyCallLog = notifyCallLog;
	}

	public void run() {
		try {
			ContactRepository contactRepository = location.locationService.getContactRepository();
			SmsUtil smsUtil = location.locationService.getSmsUtil();
			CallLogManager callLogManager = location.locationService.getCallLogManager();
			long threadId = Thread.currentThread().getId();
			// The service may return null for any component, and that component is then skipped,
			// so a partial reload is possible.
			if (contactRepository != null) {
				ContactRepository.loadingThreadId = threadId;
				contactRepository.loadContacts(threadId, SettingsStore.identifyIpPrefix);
			}
			if (smsUtil != null) {
				SmsUtil.currReadConversationThreadId = threadId;
				smsUtil.loadConversationList(false, threadId, SettingsStore.identifyIpPrefix);
			}
			if (callLogManager != null) {
				CallLogManager.loadThreadId = threadId;
				callLogManager.loadCallLogs(false, threadId, SettingsStore.identifyIpPrefix);
				// Groups are built only after the call logs have loaded, using the setting for
				// showing SMS in the call log.
				callLogManager.buildGroups(SettingsStore.isDisplaySmsOnCallLog, false, threadId, SettingsStore.identifyIpPrefix);
			}
			if (notifyCallLog) {
				Intent notifyIntent = new Intent("com.privoro.beardialerpro.broadcast.action.notify_service_calllog_changed");
				location.sendBroadcast(notifyIntent);
			}
		} catch (Exception e) {
			// Any exception stops the remaining steps, including the broadcast.
			e.printStackTrace();
		}
	}
}
