/*
 * Dismisses its dialog, then calls BearActivityHelper.showSmsStatistics with an empty string,
 * matching DismissAndClearListener. If dismiss throws, the statistics call is skipped.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class DismissAndRefreshListener implements View.OnClickListener {
    final BearDialerProActivity activity;
    private final AlertDialog dialog;

    DismissAndRefreshListener(BearDialerProActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
            BearActivityHelper.showSmsStatistics(activity, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
