/*
 * Button handler that only dismisses the dialog it was built with; the stored statistics activity
 * is never read by it.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class StatisticsDismissListener implements View.OnClickListener {

    private final AlertDialog dialog;
    final BearDialerProStatisticsActivity activity;

    StatisticsDismissListener(BearDialerProStatisticsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
