/*
 * Turns app broadcasts into updates of the BearDialerProActivity it is built with: list refreshes,
 * progress bar changes, info and warning popups, layout resume and closing the activity. onReceive
 * compares the intent action against fixed action strings and runs only the first branch that
 * matches, so unknown actions do nothing. The refresh and warning branches act only while the
 * static BearDialerProService.mainActivityVisible flag is set. The progress, info window,
 * data-loaded and login branches act regardless of that flag. Any exception is caught and printed,
 * so a bad intent never escapes onReceive.
 */
package com.privoro.beardialerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.DebugLog;

class ActivityBroadcastReceiver extends BroadcastReceiver {
    /**
     * The branches use this activity's views, caches and refresh methods directly.
     */
    final BearDialerProActivity activity;

    ActivityBroadcastReceiver(BearDialerProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // A contact change refreshes both lists. The contact list uses the static search text
            // and the call log uses the static number. It then drops the cached entry under the
            // key "BearDialerProActivity".
            if ("com.privoro.beardialerpro.broadcast.action.contact_changed".equals(action)) {
                if (BearDialerProService.mainActivityVisible) {
                    DebugLog.logDebug("BearDialerProActivity", "############## refresh when ACTION_CONTACT_CHANGED");
                    activity.refreshContact(BearDialerProActivity.contactSearchText);
                    activity.refreshCallLog(BearDialerProActivity.callLogNumber, true);

                    if (activity.contactCache != null) {
                        activity.contactCache.remove("BearDialerProActivity");
                    }
                }
            } else if ("com.privoro.beardialerpro.broadcast.action.calllog_changed".equals(action)) {
                // This branch logs before the visibility check, so the log line appears even when
                // nothing is refreshed.
                DebugLog.logDebug("BearDialerProActivity", "ACTION_CALLLOG_CHANGED!!!!!!!!!!!!!!!!!");
                if (BearDialerProService.mainActivityVisible) {
                    DebugLog.logDebug("BearDialerProActivity", "############## refresh when ACTION_CALLLOG_CHANGED");
                    activity.refreshCallLog(BearDialerProActivity.callLogNumber, true);

                    if (activity.callLogCache != null) {
                        activity.callLogCache.remove("BearDialerProActivity");
                    }
                }
            } else if ("com.privoro.beardialerpro.broadcast.action.sms_conversation_changed".equals(action)) {
                // An SMS conversation change refreshes the call log rather than a separate list,
                // then clears the SMS conversation cache entry.
                if (BearDialerProService.mainActivityVisible) {
                    DebugLog.logDebug("BearDialerProActivity", "############## refresh when ACTION_CALLLOG_CHANGED");
                    activity.refreshCallLog(BearDialerProActivity.callLogNumber, true);

                    if (activity.smsConversationCache != null) {
                        activity.smsConversationCache.remove("BearDialerProActivity");
                    }
                }
            } else if ("com.privoro.beardialerpro.broadcast.action.update_progress_bar".equals(action)) {
                // A missing Curr extra yields -1, so any negative or absent value hides the
                // progress layout instead of updating it. Example: Curr 3 with Max 10 shows 3 of
                // 10, while Curr -1 sets the layout to GONE. A missing Max defaults to 1.
                int curr = intent.getIntExtra("Curr", -1);
                if (curr >= 0) {
                    int max = intent.getIntExtra("Max", 1);
                    String title = intent.getStringExtra("Title");
                    String status = intent.getStringExtra("Content");

                    // The layout is only made visible when it is not already. A null title or
                    // status is passed to setText as is and shows as empty text.
                    if (activity.progressBarLayout.getVisibility() != View.VISIBLE) {
                        activity.progressBarLayout.setVisibility(View.VISIBLE);
                    }
                    activity.progressBar.setProgress(curr);
                    activity.progressBar.setMax(max);
                    activity.progressStatus.setText(status);
                    activity.progressTitle.setText(title);
                } else {
                    activity.progressBarLayout.setVisibility(View.GONE);
                }
            } else if ("com.privoro.beardialerpro.broadcast.action.show_info_window".equals(action)) {
                String title = intent.getStringExtra("Title");
                String content = intent.getStringExtra("Content");
                // Both extras are required; if either is missing, no window is shown.
                if (title != null && content != null) {
                    BearActivityHelper.showInfoWindow(activity, title, content);
                }
            } else if ("com.privoro.beardialerpro.broadcast.action.calllog_done_service_data_loaded".equals(action)) {
                // Once service data is loaded the status text is hidden; the layout is resumed
                // with false only when requireLogin returns false.
                activity.statusText.setVisibility(View.GONE);
                if (!BearActivityHelper.requireLogin(context)) {
                    activity.resumeLayout(false);
                }

                // start to load contact list or call log
                if (activity.pageController != null) {
                    // A peekHistory of 1 selects the contact list, matching page index 1, which
                    // DismissAndReloadListener pairs with refreshContact. Any other value,
                    // including 0, loads the call log. Both loads start with an empty filter.
                    if (activity.pageController.peekHistory() == 1) {
                        activity.refreshContact("");
                    } else {
                        activity.refreshCallLog("", true);
                    }
                }
            } else if ("com.privoro.beardialerpro.broadcast.action.login_canceled".equals(action)) {
                // A canceled login closes the activity outright.
                activity.finish();
            } else if ("com.privoro.beardialerpro.broadcast.action.logined".equals(action)) {
                // This branch passes true to resumeLayout, where the data-loaded branch passes
                // false.
                activity.resumeLayout(true);
            } else if ("com.privoro.beardialerpro.broadcast.action.warning_kitkat_sms".equals(action)) {
                if (BearDialerProService.mainActivityVisible) {
                    // A missing Type extra arrives as -1 and is still passed on to the popup.
                    int type = intent.getIntExtra("Type", -1);
                    BearActivityHelper.popupWarningKitkatSms(activity, type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
