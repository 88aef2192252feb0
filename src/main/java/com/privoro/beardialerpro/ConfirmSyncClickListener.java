/*
 * Confirms a full call-log refresh from the settings screen. onClick closes the dialog and, only
 * while a service binder is bound, hands this same object to a new thread whose run drives the
 * call-log manager.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.model.SettingsStore;

class ConfirmSyncClickListener implements View.OnClickListener, Runnable {
    private final AlertDialog backupDialog;

    final BearDialerProSettingActivity activity;

    ConfirmSyncClickListener(BearDialerProSettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.backupDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            this.backupDialog.cancel();
            // A null serviceHelper means the service is not bound, so the click only closes the
            // dialog.
            if (this.activity.serviceHelper != null) {
                new Thread(this).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            // The cache is cleared, then reloaded and regrouped off the UI thread, so the progress
            // panel updates meanwhile; this thread's id is recorded as the current loader.
            this.activity.serviceHelper.getCallLogManager().clearCallLogs();
            long threadId = Thread.currentThread().getId();
            CallLogManager.loadThreadId = threadId;
            this.activity.serviceHelper.getCallLogManager().loadCallLogs(true, threadId, SettingsStore.identifyIpPrefix);
            // buildGroups receives the same thread id as loadCallLogs and runs only after
            // loadCallLogs returns.
            this.activity.serviceHelper.getCallLogManager().buildGroups(SettingsStore.isDisplaySmsOnCallLog, true, threadId, SettingsStore.identifyIpPrefix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
