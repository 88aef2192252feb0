package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Closes the dialog, then opens statistics for the display name it was built with; exceptions are
 * printed, not rethrown.
 */
class ContactActionListener implements View.OnClickListener {

    private final AlertDialog dialog;

    final BearDialerProActivity activity;

    private final String displayName;

    ContactActionListener(BearDialerProActivity activity, 
            AlertDialog dialog, String displayName) {
        this.activity = activity;
        this.dialog = dialog;
        this.displayName = displayName;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();

            BearActivityHelper.showStatistics(activity, displayName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
