/*
 * Syncs call logs in the background when private mode is on. It reaches the settings activity's
 * service binder through the ThemeToggleListener passed in.
 */
package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.model.SettingsStore;

class StartupSyncThread extends Thread {
    final ThemeToggleListener controller;

    StartupSyncThread(ThemeToggleListener themeToggleListener) {
        super();
        this.controller = themeToggleListener;
    }

    @Override
    public void run() {
        try {
            // A null serviceHelper throws here, and the run ends in the catch without syncing.
            CallLogManager manager = controller.activity.serviceHelper.getCallLogManager();
            if (SettingsStore.isActivatePrivateMode && manager != null) {
                manager.syncCallLogs(true, SettingsStore.identifyIpPrefix);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
