/*
 * Click handler that only dismisses the dialog it was built with; the activity reference is
 * stored, but onClick does not use it.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class SmsDialogDismissListener implements View.OnClickListener {
	final BearDialerProSmsStatisticsActivity activity;
    private final AlertDialog dialog;

    SmsDialogDismissListener(BearDialerProSmsStatisticsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
