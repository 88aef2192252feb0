package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class BackupStartListener implements View.OnClickListener {
    private final boolean flag;

    private final int backupId;

    private final AlertDialog dialog;

    final BearDialerProSettingCallLog activity;

    BackupStartListener(BearDialerProSettingCallLog activity, AlertDialog dialog,
                        int backupId, boolean flag) {
        this.activity = activity;
        this.dialog = dialog;
        this.backupId = backupId;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        try {
            // The dialog is cancelled before the backup starts. The backup runs on its own thread,
            // not the click thread.
            this.dialog.cancel();
            new BackupThread(this, this.backupId, this.flag).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
