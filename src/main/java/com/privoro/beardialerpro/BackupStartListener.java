/*
 * Starts a call-log backup when its view is clicked. The confirmation dialog is cancelled, then a
 * BackupThread is launched with the backup limit and IP-prefix flag fixed at construction, so the
 * backup does not run on the UI thread.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class BackupStartListener implements View.OnClickListener {
    private final boolean identifyIpPrefix;

    private final int backupLimit;

    private final AlertDialog dialog;

    final BearDialerProSettingCallLog activity;

    BackupStartListener(BearDialerProSettingCallLog activity, AlertDialog dialog,
                        int backupLimit, boolean identifyIpPrefix) {
        this.activity = activity;
        this.dialog = dialog;
        this.backupLimit = backupLimit;
        this.identifyIpPrefix = identifyIpPrefix;
    }

    @Override
    public void onClick(View v) {
        try {
            // cancel() rather than dismiss() also runs any cancel listener set on the dialog.
            this.dialog.cancel();
            new BackupThread(this, this.backupLimit, this.identifyIpPrefix).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
