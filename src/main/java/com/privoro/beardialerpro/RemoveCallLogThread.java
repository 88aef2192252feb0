/*
 * Runs after the user confirms a call log removal, started by RemoveCallLogYesListener, and
 * reaches the activity through parent.parent.activity. When commService is null it does nothing at
 * all, so no entry is deleted and no message is sent.
 */
package com.privoro.beardialerpro;

import android.os.Message;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.HashSet;

/**
 * Deletes each selected call log entry, reloads and regroups the log, then posts message 127 to
 * the activity's handler.
 */
class RemoveCallLogThread extends Thread {
    final RemoveCallLogYesListener parent;
    private final HashSet ids;

    RemoveCallLogThread(RemoveCallLogYesListener aParent, HashSet aIds) {
        parent = aParent;
        ids = aIds;
    }

    @Override
    public void run() {
        try {
            if (parent.parent.activity.commService != null) {
                // The deletions and the reload are bracketed by unregisterCallLogObserver and
                // registerCallLogObserver.
                parent.parent.activity.commService.unregisterCallLogObserver();
                if(ids != null) {
                    // Each element must be a non-null Integer, since it is cast and unboxed to
                    // int.
                    for (Object id1 : ids) {
                        int id = (Integer) id1;
                        parent.parent.activity.commService.getCallLogManager().deleteCallLog(id);
                    }
                }
                if (parent.parent.activity.callLogCache != null) {
                    parent.parent.activity.callLogCache.add("BearDialerProActivity");
                }
                long threadId = Thread.currentThread().getId();
                // The same id goes into the static CallLogManager.loadThreadId and into both
                // loading calls below.
                CallLogManager.loadThreadId = threadId;
                parent.parent.activity.commService.getCallLogManager().loadCallLogs(false, threadId, SettingsStore.identifyIpPrefix);
                // Grouping runs after loading, with isDisplaySmsOnCallLog and identifyIpPrefix
                // read from SettingsStore at this moment.
                parent.parent.activity.commService.getCallLogManager().buildGroups(SettingsStore.isDisplaySmsOnCallLog, false, threadId, SettingsStore.identifyIpPrefix);

                parent.parent.activity.commService.registerCallLogObserver();

                Message message = new Message();
                // arg1 and arg2 are both 0; the message is handed to activity.handler from this
                // worker thread.
                message.what = 127;
                message.arg1 = 0;
                message.arg2 = 0;
                parent.parent.activity.handler.sendMessage(message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
