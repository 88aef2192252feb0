/*
 * Click handler on the comm detail screen that turns a chosen contact into a call confirmation
 * dialog; all three strings are fixed when the listener is built.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Closes the dialog and passes displayName, number and location to showCallConfirmDialog, with 0
 * and true as the last two arguments.
 */
class SendWithFlagListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final String displayName;
    private final String number;
    private final String location;

    SendWithFlagListener(BearDialerProCommDetailActivity activity, AlertDialog dialog, String displayName, String number, String location) {
        this.activity = activity;
        this.dialog = dialog;
        this.displayName = displayName;
        this.number = number;
        this.location = location;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            // commService is read at click time, not stored, so the activity's current service,
            // possibly null, is what showCallConfirmDialog receives.
            BearActivityHelper.showCallConfirmDialog(activity, activity.commService, displayName, number, location, 0, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
