/*
 * Receives broadcasts for the comm detail screen and dispatches on the intent action. Call log and
 * SMS history changes reload the detail through startCommDetailThread with displayName,
 * integrateMsgLimit, 0 and -1, then remove this screen's key from the matching cache, but only
 * while BearDialerProService.callLogDetailVisible is true. Other actions show an info window,
 * react to login events or show the KitKat SMS warning. An action matching none of the strings,
 * including a null action, is ignored.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.model.SettingsStore;

class DetailBroadcastReceiver extends BroadcastReceiver {
    final BearDialerProCommDetailActivity activity;

    DetailBroadcastReceiver(BearDialerProCommDetailActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // A change that arrives while the detail is not visible is dropped here; no refresh is
            // queued for later.
            if("com.privoro.beardialerpro.broadcast.action.calllog_changed".equals(action)) {
                if(BearDialerProService.callLogDetailVisible) {
                    DebugLog.logDebug("BearDialerProCommDetailActivity", "############## refresh when ACTION_CALLLOG_CHANGED");
                    activity.startCommDetailThread(BearDialerProCommDetailActivity.displayName, SettingsStore.integrateMsgLimit, 0, -1);
                    if (activity.callLogCache != null) {
                        activity.callLogCache.remove("BearDialerProCommDetailActivity");
                    }
                }
            } else if("com.privoro.beardialerpro.broadcast.action.sms_chat_history_changed".equals(action)) {
                // This line is logged on every receipt, even when the detail is hidden and no
                // reload follows.
                DebugLog.logDebug("BearDialerProCommDetailActivity", "received ACTION_SMS_CHAT_HISTORY_CHANGED ###############");
                if(BearDialerProService.callLogDetailVisible) {
                    DebugLog.logDebug("BearDialerProCommDetailActivity", "############## refresh when ACTION_SMS_CHAT_HISTORY_CHANGED");
                    activity.startCommDetailThread(BearDialerProCommDetailActivity.displayName, SettingsStore.integrateMsgLimit, 0, -1);
                    if (activity.smsChatCache != null) {
                        activity.smsChatCache.remove("BearDialerProCommDetailActivity");
                    }
                }
            } else if("com.privoro.beardialerpro.broadcast.action.show_info_window".equals(action)) {
                // Both extras must be present; a missing Title or Content shows nothing.
                String title = intent.getStringExtra("Title");
                String content = intent.getStringExtra("Content");
                if(title != null && content != null) {
                    BearActivityHelper.showInfoWindow(activity, title, content);
                }
            } else if("com.privoro.beardialerpro.broadcast.action.calllog_done_service_data_loaded".equals(action)) {
                // The detail reloads only when requireLogin returns false.
                if(!BearActivityHelper.requireLogin(activity)) {
                    activity.startCommDetailThread(BearDialerProCommDetailActivity.displayName, SettingsStore.integrateMsgLimit, 0, -1);
                }
            } else if("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action)) {
                // overridePendingTransition(0, 0) right after finish suppresses the exit
                // animation.
                activity.finish();
                activity.overridePendingTransition(0, 0);
            } else if("com.privoro.beardialerpro.broadcast.action.logined".equals(action)) {
                // Unlike the reload branches, this and the login_canceled branch run whether or
                // not the detail is visible.
                activity.releaseCallbacks(true);
            } else if("com.privoro.beardialerpro.broadcast.action.warning_kitkat_sms".equals(action)) {
                if(BearDialerProService.callLogDetailVisible) {
                    // Type defaults to -1 when the extra is missing, and that -1 is passed on
                    // unchanged.
                    int type = intent.getIntExtra("Type", -1);
                    BearActivityHelper.popupWarningKitkatSms(activity, type);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
