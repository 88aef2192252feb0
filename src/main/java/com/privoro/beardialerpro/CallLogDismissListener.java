/*
 * Closes its dialog with dismiss(), which fires only the dialog's dismiss listener and skips any
 * cancel listener. Any exception is printed and dropped.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CallLogDismissListener implements View.OnClickListener {
    final BearDialerProSettingCallLog activity;

    private final AlertDialog dialog;

    CallLogDismissListener(BearDialerProSettingCallLog activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
