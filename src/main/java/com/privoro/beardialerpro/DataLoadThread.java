/*
 * Background thread that builds the call log groups through the given CallLogManager. It passes
 * the SMS display setting, true, its own thread id and the IP prefix setting. Any exception is
 * printed and the thread ends.
 */
package com.privoro.beardialerpro;

import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.model.SettingsStore;

class DataLoadThread extends Thread {
    final BearDialerProActivity activity;

    private final CallLogManager loader;

    DataLoadThread(
            final BearDialerProActivity activity,
            final CallLogManager loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            long threadId = Thread.currentThread().getId();
            loader.buildGroups(
                    SettingsStore.isDisplaySmsOnCallLog,
                    true,
                    threadId,
                    SettingsStore.identifyIpPrefix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
