package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.model.SettingsStore;

class DailySyncThread extends Thread
{
	final ServiceBroadcastReceiver receiver;
	private final boolean forced;
	
	DailySyncThread(ServiceBroadcastReceiver receiver, boolean forced)
    {
        this.receiver = receiver;
        this.forced = forced;
    }

    public void run()
    {
    	// Stores its own thread id in backupThreadId and passes the same id to backupCallLogs. The
    	// boolean is passed through unchanged.
    	long l = CallLogManager.backupThreadId = Thread.currentThread().getId();
    	receiver.service.callLogManager.backupCallLogs(false, false, SettingsStore.callLogBackupLimit, l, forced);
    }
}
