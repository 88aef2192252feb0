/*
 * Dismisses its dialog and opens the add speed dial popup for the slot index given at
 * construction. Exceptions from either step are printed instead of reaching the click dispatch.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class SpeedDialOptionClickListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;
    private final AlertDialog dialog;
    private final int index;

    SpeedDialOptionClickListener(BearDialerProSpeedDial dial, AlertDialog dialog, int index) {
        this.dial = dial;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            dial.showAddSpeedDialPopup(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
