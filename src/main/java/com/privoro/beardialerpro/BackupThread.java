/*
 * Runs a call-log backup off the UI thread through the call-log manager, reached via the
 * listener's activity and its service binder.
 */
package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;

class BackupThread extends Thread {
    private final int backupLimit;

    private final boolean identifyIpPrefix;

    final BackupStartListener listener;

    BackupThread(BackupStartListener listener, int backupLimit, boolean identifyIpPrefix) {
        super();
        this.listener = listener;
        this.backupLimit = backupLimit;
        this.identifyIpPrefix = identifyIpPrefix;
    }

    @Override
    public void run() {
        try {
            long tid = Thread.currentThread().getId();
            // The static id is set before backupCallLogs receives the same id, so both name this
            // thread for the whole run.
            CallLogManager.backupThreadId = tid;
            this.listener.activity.serviceBinder.getCallLogManager().backupCallLogs(true, true, this.backupLimit, tid, this.identifyIpPrefix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
