/*
 * Dismisses its dialog, then calls BearActivityHelper.showAddContactPrompt with the activity, its
 * serviceProvider and an empty string. The serviceProvider is read at click time, not when the
 * listener is built.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class DismissAndDialListener implements View.OnClickListener {
    final BearDialerProActivity activity;
    private final AlertDialog dialog;

    DismissAndDialListener(BearDialerProActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
            BearActivityHelper.showAddContactPrompt(activity, activity.serviceProvider, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
