/*
 * Button handler that only dismisses the dialog it was built with; the stored timeline activity is
 * never read by it.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class TimelineDismissListener implements View.OnClickListener {

    private final AlertDialog dialog;
    final BearDialerProTimelineActivity activity;

    TimelineDismissListener(BearDialerProTimelineActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
