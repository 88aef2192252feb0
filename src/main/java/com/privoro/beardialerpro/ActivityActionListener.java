/*
 * Click handler that sends one contact's display name from a dismissed dialog into the activity's
 * call-log removal flow; the dialog, activity and name are fixed at construction, so each instance
 * serves a single dialog.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog, then passes the stored display name to showRemoveCallLogDialog; exceptions
 * are printed.
 */
class ActivityActionListener implements View.OnClickListener {

    private final AlertDialog dialog;

    final BearDialerProActivity activity;

    private final String displayName;

    ActivityActionListener(BearDialerProActivity activity, 
            AlertDialog dialog, String displayName) {
        this.activity = activity;
        this.dialog = dialog;
        this.displayName = displayName;
    }

    @Override
    public void onClick(View v) {
        try {
            // If dismiss throws, removal is not offered.
            dialog.dismiss();

            activity.showRemoveCallLogDialog(displayName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
