/*
 * Click handler for a dialog button. It cancels the dialog and hands the chosen contacts and the
 * SmsUtil to a new BatchUpdateThread, so the deletions and reloads run on a separate thread.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.calllog.SmsUtil;

import java.util.HashSet;

class BatchUpdateListener implements View.OnClickListener {
    final BearDialerProActivity activity;

    private final AlertDialog dialog;
    private final HashSet items;
    private final SmsUtil smsUtil;

    BatchUpdateListener(
            final BearDialerProActivity activity,
            final AlertDialog dialog,
            final HashSet items,
            final SmsUtil smsUtil) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
        this.smsUtil = smsUtil;
    }

    @Override
    public void onClick(View view) {
        try {
            // The dialog is cancelled before the thread is built, so it closes even if starting
            // the thread fails.
            dialog.cancel();
            BatchUpdateThread updater = new BatchUpdateThread(this, items, smsUtil);
            updater.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
