package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;

class BackupThread extends Thread {
    private final int backupId;

    private final boolean flag;

    final BackupStartListener listener;

    BackupThread(BackupStartListener listener, int backupId, boolean flag) {
        super();
        this.listener = listener;
        this.backupId = backupId;
        this.flag = flag;
    }

    @Override
    public void run() {
        try {
            long tid = Thread.currentThread().getId();
            // This thread's id is recorded as the current backup thread before the backup starts,
            // and the same id is passed into the backup call.
            CallLogManager.backupThreadId = tid;
            this.listener.activity.serviceBinder.getCallLogManager().backupCallLogs(true, true, this.backupId, tid, this.flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
