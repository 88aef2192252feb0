/*
 * Worker thread that runs one call-log backup through the settings activity's service helper,
 * which it reaches through the click listener that created it.
 */
package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;

class ApplyDelayThread extends Thread {
	final ApplyDelayClickListener owner;
	
	private final int backupLimit;
	private final boolean identifyIpPrefix;

	ApplyDelayThread(ApplyDelayClickListener owner, int backupLimit, boolean identifyIpPrefix) {
		this.owner = owner;
		this.backupLimit = backupLimit;
		this.identifyIpPrefix = identifyIpPrefix;
	}
  
	public void run() {
		try {
			// The static backupThreadId and the id argument both get this thread's id, and both
			// are set before the backup starts.
			CallLogManager.backupThreadId = Thread.currentThread().getId();
			owner.activity.serviceHelper.getCallLogManager().backupCallLogs(true, true, backupLimit, Thread.currentThread().getId(), identifyIpPrefix);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
