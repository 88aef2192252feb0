/*
 * Handles a dialog button on the comm detail screen. The name, number and location are fixed when
 * the listener is built, while the activity's commService is read only at click time.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Closes the dialog, then passes this name, number and location to showCallConfirmDialog, with 0
 * and true as the last two arguments.
 */
class SendMessageClickListener implements View.OnClickListener {
    SendMessageClickListener(BearDialerProCommDetailActivity activity, AlertDialog dialog, String name, String phoneNumber, String location) {
        this.activity = activity;
        this.dialog = dialog;
        this.name = name;
        number = phoneNumber;
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
            // commService is read when the button is clicked, so it is null after the connection
            // reports a disconnect. Any exception from the helper is printed.
            BearActivityHelper.showCallConfirmDialog(activity, activity.commService, name, number, location, 0, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final BearDialerProCommDetailActivity activity;

    private final AlertDialog dialog;
    private final String name;
    private final String number;
    private final String location;
}
