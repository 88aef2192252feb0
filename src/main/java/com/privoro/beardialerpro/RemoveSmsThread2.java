package com.privoro.beardialerpro;

import android.os.Message;

import com.privoro.beardialerpro.calllog.SmsUtil;

class RemoveSmsThread2 extends Thread {
    private final SmsUtil smsItem;
    private final boolean flag;
    private final int index;
    final RemoveSmsConfirmClickListener parent;
    
    RemoveSmsThread2(final RemoveSmsConfirmClickListener parent, final SmsUtil smsItem, final boolean flag, final int index) {
        this.parent = parent;
        this.smsItem = smsItem;
        this.flag = flag;
        this.index = index;
    }
    
    @Override
    public void run() {
        try {
            if (this.smsItem != null && this.parent.parent.activity.smsSession != null) {
                this.parent.parent.activity.smsSession.watchConversations(null);
                if (this.flag) {
                    this.smsItem.deleteMms(this.parent.parent.activity, this.index);
                }
                else {
                    this.smsItem.deleteSms(this.parent.parent.activity, this.index);
                }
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
