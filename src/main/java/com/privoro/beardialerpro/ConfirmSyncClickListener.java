package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.model.SettingsStore;

class ConfirmSyncClickListener implements View.OnClickListener {
    private final AlertDialog backupDialog;

    final BearDialerProSettingActivity activity;

    ConfirmSyncClickListener(BearDialerProSettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.backupDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // The dialog closes first. With no bound service, the click does nothing more.
            this.backupDialog.cancel();
            if (this.activity.serviceHelper != null) {
                // The cache is cleared, then reloaded and regrouped on the click thread, whose id
                // is recorded as the current loader.
                this.activity.serviceHelper.getCallLogManager().clearCallLogs();
                long threadId = Thread.currentThread().getId();
                CallLogManager.loadThreadId = threadId;
                this.activity.serviceHelper.getCallLogManager().loadCallLogs(true, threadId, SettingsStore.identifyIpPrefix);
                this.activity.serviceHelper.getCallLogManager().buildGroups(SettingsStore.isDisplaySmsOnCallLog, true, threadId, SettingsStore.identifyIpPrefix);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
