/*
 * Dismisses its dialog, then calls BearActivityHelper.showStatistics with an empty string, the
 * same steps DismissAndSettingsListener takes. Exceptions are printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class DismissAndPickListener implements View.OnClickListener {
    final BearDialerProActivity activity;
    private final AlertDialog dialog;

    DismissAndPickListener(BearDialerProActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
            BearActivityHelper.showStatistics(activity, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
