/*
 * Cancels the dialog, removes the speed dial entry with the stored index from speedDialStore and
 * redraws the grid through refreshSpeedDial2. If the store is null before the service connects,
 * the resulting exception is caught and printed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class SpeedDialAssignClickListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;
    private final AlertDialog dialog;
    private final int index;

    SpeedDialAssignClickListener(BearDialerProSpeedDial dial, AlertDialog dialog, int index) {
        this.dial = dial;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.cancel();
            dial.speedDialStore.removeById(index, true);
            dial.refreshSpeedDial2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
