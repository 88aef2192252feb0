package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Closes the dialog, then opens statistics for the number it was built with; exceptions are
 * printed, not rethrown.
 */
class ContactActionListener implements View.OnClickListener {

    private final AlertDialog dialog;

    final BearDialerProActivity activity;

    private final String number;

    ContactActionListener(BearDialerProActivity activity, 
            AlertDialog dialog, String number) {
        this.activity = activity;
        this.dialog = dialog;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();

            BearActivityHelper.showStatistics(activity, number);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
