/*
 * Delayed task posted by ServiceBinder.watchConversationThread that calls notifySmsChatChanged
 * only when acquire succeeds for sms_chat_history_changed.
 */
package com.privoro.beardialerpro;

class SmsHistoryRefreshTask implements Runnable {
	final ServiceBinder owner;

	SmsHistoryRefreshTask(ServiceBinder owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			if (owner.service.notifier.acquire("com.privoro.beardialerpro.broadcast.action.sms_chat_history_changed", true, false))
			    owner.service.notifySmsChatChanged(true);
		} catch (Exception e) { e.printStackTrace(); }
	}
}
