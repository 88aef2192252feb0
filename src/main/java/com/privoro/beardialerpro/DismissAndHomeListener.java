/*
 * Dismisses its dialog and then calls BearActivityHelper.openSpeedDial with the activity. An
 * exception from either call is printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class DismissAndHomeListener implements View.OnClickListener {
    final BearDialerProActivity activity;
    private final AlertDialog dialog;

    DismissAndHomeListener(BearDialerProActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
            BearActivityHelper.openSpeedDial(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
