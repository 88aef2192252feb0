package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog, then passes the stored number to showRemoveCallLogDialog; exceptions are printed.
 */
class ActivityActionListener implements View.OnClickListener {

    private final AlertDialog dialog;

    final BearDialerProActivity activity;

    private final String number;

    ActivityActionListener(BearDialerProActivity activity, 
            AlertDialog dialog, String number) {
        this.activity = activity;
        this.dialog = dialog;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();

            activity.showRemoveCallLogDialog(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
