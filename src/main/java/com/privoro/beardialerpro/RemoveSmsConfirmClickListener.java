/*
 * Handles the yes button of the removal confirmation: it closes that dialog and starts
 * RemoveSmsThread2, so the delete runs off the UI thread.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.calllog.SmsUtil;

class RemoveSmsConfirmClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final SmsUtil smsUtil;
    private final int smsId;
    private final boolean isMms;
    final RemoveSmsClickListener parent;
    
    RemoveSmsConfirmClickListener(final RemoveSmsClickListener parent, final AlertDialog dialog, final SmsUtil smsUtil, final boolean isMms, final int smsId) {
        this.parent = parent;
        this.dialog = dialog;
        this.smsUtil = smsUtil;
        this.isMms = isMms;
        this.smsId = smsId;
    }
    
    @Override
    public void onClick(final View v) {
        try {
            this.dialog.dismiss();
            // A new thread is started on every click, and it reaches the activity through this
            // listener's parent chain.
            final RemoveSmsThread2 thread = new RemoveSmsThread2(this, this.smsUtil, this.isMms, this.smsId);
            thread.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
