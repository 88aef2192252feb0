/*
 * Receives app broadcasts for the SMS detail activity and dispatches on the action string. It
 * shows an info window, resumes or reloads after call log data loads, finishes on a cancelled
 * login, resumes after login, reloads when the chat history changes, and pops up the kitkat SMS
 * warning. Every branch acts on the activity the receiver was built with. Unknown actions fall
 * through untouched, and any exception is printed.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.DebugLog;

class SmsDetailActionReceiver extends BroadcastReceiver {
    final BearDialerProSmsDetailActivity activity;
    
    SmsDetailActionReceiver(final BearDialerProSmsDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            final String action = intent.getAction();
            if ("com.privoro.beardialerpro.broadcast.action.show_info_window".equals(action)) {
                final String title = intent.getStringExtra("Title");
                final String content = intent.getStringExtra("Content");
                // Both extras must be present; a broadcast missing either one is ignored.
                if (title != null && content != null) {
                    BearActivityHelper.showInfoWindow(this.activity, title, content);
                }
            }
            else if ("com.privoro.beardialerpro.broadcast.action.calllog_done_service_data_loaded".equals(action)) {
                // resumeLayout(false) runs only when requireLogin returns false, but the reload
                // that follows runs in both cases.
                if (!BearActivityHelper.requireLogin(this.activity)) {
                    this.activity.resumeLayout(false);
                }
                // Reloads with 100, 0 and -1, the same arguments MessageTypeClickListener passes.
                this.activity.refreshSmsConversation2(BearDialerProSmsDetailActivity.smsDisplayName, 100, 0, -1);
            }
            else if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action)) {
                this.activity.finish();
                // After a cancelled login, the activity closes with no transition animation.
                this.activity.overridePendingTransition(0, 0);
            }
            else if ("com.privoro.beardialerpro.broadcast.action.logined".equals(action)) {
                this.activity.resumeLayout(true);
            }
            else if ("com.privoro.beardialerpro.broadcast.action.sms_chat_history_changed".equals(action)) {
                DebugLog.logDebug("BearDialerProSmsConversationActivity", "received ACTION_SMS_CHAT_HISTORY_CHANGED ###############");
                // The reload and the cache removal are both skipped while smsChatActivityVisible
                // is false.
                if (BearDialerProService.smsChatActivityVisible) {
                    DebugLog.logDebug("BearDialerProSmsConversationActivity", "############## refresh when ACTION_SMS_CHAT_HISTORY_CHANGED");
                    // Passes the current static refreshLimit, so a limit set elsewhere, such as
                    // -1, is kept across the reload.
                    this.activity.refreshSmsConversation2(BearDialerProSmsDetailActivity.smsDisplayName, BearDialerProSmsDetailActivity.refreshLimit, 0, -1);
                    if (this.activity.smsChatCache != null) {
                        // The cached entry under this key is removed only after the reload, and a
                        // null cache is skipped.
                        this.activity.smsChatCache.remove("BearDialerProSmsConversationActivity");
                    }
                }
            }
            else if ("com.privoro.beardialerpro.broadcast.action.warning_kitkat_sms".equals(action) && BearDialerProService.smsChatActivityVisible) {
                final int type = intent.getIntExtra("Type", -1);
                BearActivityHelper.popupWarningKitkatSms(this.activity, type);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
