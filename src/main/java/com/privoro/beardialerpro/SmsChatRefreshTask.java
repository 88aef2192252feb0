/*
 * Delayed task from SmsChatObserver that calls notifySmsChatChanged only when acquire succeeds for
 * sms_chat_history_changed. Nothing is reloaded here.
 */
package com.privoro.beardialerpro;

class SmsChatRefreshTask implements Runnable {
	final SmsChatObserver owner;

	SmsChatRefreshTask(SmsChatObserver owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			if (owner.service.notifier.acquire("com.privoro.beardialerpro.broadcast.action.sms_chat_history_changed", true, false))
				owner.service.notifySmsChatChanged(true);
		} catch (Exception e) { e.printStackTrace(); }
	}
}
