/*
 * Cancels its dialog when clicked, so any cancel listener on the dialog runs before the dialog is
 * dismissed. Failures are printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CancelButtonListener implements View.OnClickListener {
    private final AlertDialog dialog;

    final BearDialerProSettingActivity activity;

    CancelButtonListener(BearDialerProSettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            this.dialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
