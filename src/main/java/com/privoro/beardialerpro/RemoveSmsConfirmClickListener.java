package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.calllog.SmsUtil;

class RemoveSmsConfirmClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final SmsUtil smsItem;
    private final int index;
    private final boolean flag;
    final RemoveSmsClickListener parent;
    
    RemoveSmsConfirmClickListener(final RemoveSmsClickListener parent, final AlertDialog dialog, final SmsUtil smsItem, final boolean flag, final int index) {
        this.parent = parent;
        this.dialog = dialog;
        this.smsItem = smsItem;
        this.flag = flag;
        this.index = index;
    }
    
    @Override
    public void onClick(final View v) {
        try {
            this.dialog.dismiss();
            final RemoveSmsThread2 thread = new RemoveSmsThread2(this, this.smsItem, this.flag, this.index);
            thread.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
