/*
 * Closes the menu dialog and then opens the text input dialog through showInputTextDialog. The
 * slot index is fixed when the listener is built, not read from the clicked view.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class SpeedDialMenuClickListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;
    private final AlertDialog dialog;
    private final int index;

    SpeedDialMenuClickListener(BearDialerProSpeedDial dial, AlertDialog dialog, int index) {
        this.dial = dial;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            dial.showInputTextDialog(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
