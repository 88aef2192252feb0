/*
 * Resynchronizes call logs in the background after the private-mode setting changes, then reloads
 * them, rebuilds the groups and broadcasts a contact-changed notice. All of this needs the bound
 * service binder; when serviceHelper is null the thread does nothing. The call-log observer is
 * detached while syncCallLogs runs and attached again afterward.
 */
package com.privoro.beardialerpro;

import android.content.Intent;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.model.SettingsStore;

/**
 * Background sync started from settings. privateModeChanged must be set and private mode on for a
 * sync to run.
 */
class ContactSyncThread extends Thread {
    private final boolean privateModeChanged;

    final BearDialerProSettingActivity activity;

    ContactSyncThread(BearDialerProSettingActivity activity, boolean privateModeChanged) {
        super();
        this.activity = activity;
        this.privateModeChanged = privateModeChanged;
    }

    @Override
    public void run() {
        try {
            boolean notify = false;
            if (this.activity.serviceHelper != null) {
                CallLogManager manager = this.activity.serviceHelper.getCallLogManager();
                this.activity.serviceHelper.getContactRepository();
                this.activity.serviceHelper.getSmsUtil();
                if (this.privateModeChanged && SettingsStore.isActivatePrivateMode && manager != null) {
                    notify = true;
                    // The observer is off only around syncCallLogs, so the changes the sync writes
                    // are made while it is not registered.
                    this.activity.serviceHelper.unregisterCallLogObserver();
                    manager.syncCallLogs(true, SettingsStore.identifyIpPrefix);
                    this.activity.serviceHelper.registerCallLogObserver();
                }
                // Reload and regroup only after a sync actually ran
                if (notify && manager != null) {
                    long threadId = Thread.currentThread().getId();
                    // This thread's id is published as the current loader and passed to both calls
                    // below.
                    CallLogManager.loadThreadId = threadId;
                    manager.loadCallLogs(true, threadId, SettingsStore.identifyIpPrefix);
                    // This passes false as the second buildGroups flag, where
                    // ConfirmSyncClickListener passes true in the same position.
                    manager.buildGroups(SettingsStore.isDisplaySmsOnCallLog, false, threadId, SettingsStore.identifyIpPrefix);
                    // Receivers registered for this action string are told that contact data
                    // changed.
                    Intent broadcastIntent = new Intent("com.privoro.beardialerpro.broadcast.action.notify_service_contact_changed");
                    this.activity.sendBroadcast(broadcastIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
