/*
 * Connects the SMS detail activity to the bound service. On connect it stores the binder as
 * smsSession, builds dateFormat, fetches the chat cache, and loads the conversation if the stores
 * are ready. On disconnect it clears smsSession and dateFormat.
 */
package com.privoro.beardialerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

class SmsDetailServiceConnection implements ServiceConnection {

    SmsDetailServiceConnection(final BearDialerProSmsDetailActivity activity) {
        super();
        this.activity = activity;
    }

    final BearDialerProSmsDetailActivity activity;

    /**
     * When the service binds, builds the day-only date format the scroll hint needs. It loads the
     * conversation only if the service's stores are ready.
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        activity.smsSession = (ServiceBinder2) service;
        if (activity.smsSession != null) {
            activity.dateFormat = BearActivityHelper.createDateFormat(0, SettingsStore.dayFormat, 0, 0);
            activity.smsChatCache = activity.smsSession.getSmsChatCache();
            if (BearDialerProService.storesReady) {
                // The first load passes a limit of 100, where message 124 passes refreshLimit,
                // along with the pair 0 and -1 in the last two arguments.
                activity.refreshSmsConversation2(BearDialerProSmsDetailActivity.smsDisplayName, 100, 0,
                        -1);
                // resumeLayout(false) is called only after the conversation load has been
                // requested.
                activity.resumeLayout(false);
            }

        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        activity.smsSession = null;
        activity.dateFormat = null;
    }

}
