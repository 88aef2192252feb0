/*
 * Background worker that deletes the SMS thread for each selected contact's number. It then
 * reloads the conversation list and the call log groups and posts a message to the activity's
 * viewHelper. It does work only when the activity's serviceProvider exists; otherwise run returns
 * without doing anything.
 */
package com.privoro.beardialerpro;

import android.os.Message;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.model.ContactItem;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.HashSet;

class BatchUpdateThread extends Thread {
    final BatchUpdateListener parent;

    private final HashSet items;
    private final SmsUtil smsUtil;

    BatchUpdateThread(
            final BatchUpdateListener parent,
            final HashSet items,
            final SmsUtil smsUtil) {
        this.parent = parent;
        this.items = items;
        this.smsUtil = smsUtil;
    }

    @Override
    public void run() {
        try {
            if (parent.activity.serviceProvider != null) {
                // The SMS observer is off during the deletions and is registered again after the
                // loop. An exception in any deletion jumps to the catch, which skips
                // re-registration and all the reloads.
                parent.activity.serviceProvider.unregisterSmsObserver();
                for (Object obj: items) {
                    // Items are cast one by one to ContactItem. Null entries, and contacts with a
                    // null or empty number, are skipped.
                    ContactItem selectedContact = (ContactItem) obj;
                    if (selectedContact != null) {
                        String number = selectedContact.getNumber();
                        if (number != null && !"".equals(number)) {
                            smsUtil.deleteThread(parent.activity, number);
                        }
                    }
                }
                parent.activity.serviceProvider.registerSmsObserver();

                CallLogManager callLogHelper = parent.activity.serviceProvider.getCallLogManager();

                // Each static field is set to this thread's id just before the load call that
                // receives the same id.
                long threadId = Thread.currentThread().getId();
                SmsUtil.currReadConversationThreadId = threadId;
                smsUtil.loadConversationList(false, threadId, SettingsStore.identifyIpPrefix);

                CallLogManager.loadThreadId = threadId;
                if (callLogHelper != null) {
                    callLogHelper.buildGroups(
                            SettingsStore.isDisplaySmsOnCallLog,
                            false,
                            threadId,
                            SettingsStore.identifyIpPrefix);
                }

                Message msg = new Message();
                // Posted with what 118 and arg1 0 only after both loads have returned.
                msg.what = 118;
                msg.arg1 = 0;

                parent.activity.viewHelper.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
