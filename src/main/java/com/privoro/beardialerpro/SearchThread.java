/*
 * Runs a contact search off the UI thread and posts the results to the activity's handler with
 * message code 119. The results are dropped when a newer search has replaced this one.
 */
package com.privoro.beardialerpro;

import android.graphics.Color;
import android.os.Message;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

class SearchThread extends Thread {
    private final String query;

    final BearDialerProActivity activity;

    SearchThread(BearDialerProActivity activity, String query) {
        super();
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        try {
            ArrayList<HashMap<String, Object>> result = null;
            // The thread's own id both tags the repository search and is compared below with the
            // static BearDialerProActivity.threadId.
            long tid = this.getId();
            if (this.activity.serviceProvider != null) {
                // Matches get the theme's search_match color, with black passed as the fallback.
                int color = BearActivityHelper.getThemeColor(this.activity, R.attr.search_match, Color.BLACK);
                ContactRepository repo = this.activity.serviceProvider.getContactRepository();
                HashSet<String> names = new HashSet<>();
                result = repo.search(this.query, tid, color);
                if (result != null) {
                    for (HashMap<String, Object> item : result) {
                        String name = (String) item.get("DisplayName");
                        if (!names.contains(name)) {
                            names.add(name);
                        }
                    }
                }
            }
            // No message is sent when the provider was null or the search returned null.
            if (result != null) {
                Message msg = new Message();
                msg.what = 119;
                // A newer search has started: deliver no results from this one
                if (tid == BearDialerProActivity.threadId) {
                    msg.obj = result;
                } else {
                    // A stale search still sends a message, with a null obj, so the handler sees a
                    // 119 message that carries no results.
                    msg.obj = null;
                }
                this.activity.viewHelper.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
