/*
 * Closes the current dialog first, then asks the speed dial screen to show its remove confirmation
 * for the slot index fixed at construction.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class SpeedDialEntryClickListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;
    private final AlertDialog dialog;
    private final int index;

    SpeedDialEntryClickListener(BearDialerProSpeedDial dial, AlertDialog dialog, int index) {
        this.dial = dial;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            dial.showRemoveConfirm(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
