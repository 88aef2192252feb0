/*
 * Deletes one SMS or MMS by id on a background thread, then posts a message to the detail
 * activity's handler. Any follow-up work therefore runs on that handler's thread rather than on
 * this one.
 */
package com.privoro.beardialerpro;

import android.os.Message;

import com.privoro.beardialerpro.calllog.SmsUtil;

class RemoveSmsThread2 extends Thread {
    private final SmsUtil smsUtil;
    private final boolean isMms;
    private final int smsId;
    final RemoveSmsConfirmClickListener parent;
    
    RemoveSmsThread2(final RemoveSmsConfirmClickListener parent, final SmsUtil smsUtil, final boolean isMms, final int smsId) {
        this.parent = parent;
        this.smsUtil = smsUtil;
        this.isMms = isMms;
        this.smsId = smsId;
    }
    
    @Override
    public void run() {
        try {
            // Nothing is deleted and no message is sent when either the SmsUtil or the activity's
            // smsSession is null.
            if (this.smsUtil != null && this.parent.parent.activity.smsSession != null) {
                this.parent.parent.activity.smsSession.watchConversations(null);
                if (this.isMms) {
                    this.smsUtil.deleteMms(this.parent.parent.activity, this.smsId);
                }
                else {
                    this.smsUtil.deleteSms(this.parent.parent.activity, this.smsId);
                }
                // The message, with arg1 and arg2 set to zero, is sent only after the delete call
                // returns normally; if it throws, the exception is printed and no message is sent.
                final Message menuMsg = new Message();
                menuMsg.what = 124;
                menuMsg.arg1 = 0;
                menuMsg.arg2 = 0;
                this.parent.parent.activity.handler.sendMessage(menuMsg);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
