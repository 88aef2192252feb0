/*
 * Dismisses its dialog when clicked. The speed dial reference is held, but onClick does not use
 * it, and any exception from dismiss is printed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class SpeedDialCloseListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;
    private final AlertDialog dialog;

    SpeedDialCloseListener(BearDialerProSpeedDial dial, AlertDialog dialog) {
        this.dial = dial;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
