/*
 * On click, dismisses its dialog and calls openAddSpeedDial with the slot index stored at
 * construction; exceptions are printed and not rethrown.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class SpeedDialRemoveListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;
    private final AlertDialog dialog;
    private final int index;

    SpeedDialRemoveListener(BearDialerProSpeedDial dial, AlertDialog dialog, int index) {
        this.dial = dial;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            dial.openAddSpeedDial(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
