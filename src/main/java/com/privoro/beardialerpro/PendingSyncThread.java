package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.model.SettingsStore;

class PendingSyncThread extends Thread
{
	final ServiceBroadcastReceiver receiver;
	private final boolean trimIpPrefix;
	
	PendingSyncThread(ServiceBroadcastReceiver receiver, boolean trimIpPrefix)
    {
        this.receiver = receiver;
        this.trimIpPrefix = trimIpPrefix;
    }

    public void run()
    {
    	// Stores its own thread id in backupThreadId and passes the same id to backupCallLogs.
    	// trimIpPrefix is passed through unchanged.
    	long threadId = CallLogManager.backupThreadId = Thread.currentThread().getId();
    	receiver.service.callLogManager.backupCallLogs(false, false, SettingsStore.callLogBackupLimit, threadId, trimIpPrefix);
    }
}
