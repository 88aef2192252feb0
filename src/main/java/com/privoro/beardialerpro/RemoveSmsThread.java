/*
 * Worker started by RemoveSmsYesListener once the user confirms, reaching the activity through
 * parent.parent.activity. Nothing is deleted and no message is sent unless both the remover and
 * commService are non-null.
 */
package com.privoro.beardialerpro;

import android.os.Message;

/**
 * Removes one message on a background thread, via deleteMms when isMms is set and deleteSms
 * otherwise.
 */
class RemoveSmsThread extends Thread {
    final RemoveSmsYesListener parent;
    private final com.privoro.beardialerpro.calllog.SmsUtil remover;
    private final boolean isMms;
    private final int smsId;

    RemoveSmsThread(RemoveSmsYesListener aParent, com.privoro.beardialerpro.calllog.SmsUtil aRemover, boolean aIsMms, int aSmsId) {
        parent = aParent;
        remover = aRemover;
        isMms = aIsMms;
        smsId = aSmsId;
    }

    @Override
    public void run() {
        try {
            if (remover != null && parent.parent.activity.commService != null) {
                parent.parent.activity.commService.watchConversations(null);
                if (isMms) {
                    remover.deleteMms(parent.parent.activity, smsId);
                } else {
                    remover.deleteSms(parent.parent.activity, smsId);
                }

                // After the delete returns, message 127 with both args 0 goes to activity.handler,
                // the same message RemoveCallLogThread sends after a call log removal.
                Message message = new Message();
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
