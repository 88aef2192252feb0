/*
 * Cancels its dialog on click rather than dismissing it, so any cancel listener set on the dialog
 * also runs; exceptions are printed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class SpeedDialCancelListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;
    private final AlertDialog dialog;

    SpeedDialCancelListener(BearDialerProSpeedDial dial, AlertDialog dialog) {
        this.dial = dial;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
