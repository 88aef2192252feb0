/*
 * Yes button of the SMS removal window: it closes the window and starts a RemoveSmsThread with the
 * remover, isMms flag and id it was given, so the deletion runs off the click thread. Passing
 * itself as parent lets the thread reach the activity.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class RemoveSmsYesListener implements View.OnClickListener {
    final RemoveSmsConfirmListener parent;
    private final AlertDialog dialog;
    private final com.privoro.beardialerpro.calllog.SmsUtil remover;
    private final boolean isMms;
    private final int smsId;

    RemoveSmsYesListener(RemoveSmsConfirmListener aParent, AlertDialog aDialog, com.privoro.beardialerpro.calllog.SmsUtil aRemover, boolean aIsMms, int aSmsId) {
        parent = aParent;
        dialog = aDialog;
        remover = aRemover;
        isMms = aIsMms;
        smsId = aSmsId;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            Thread removeThread = new RemoveSmsThread(this, remover, isMms, smsId);
            removeThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
