/*
 * Click handler whose only action is dismissing the dialog passed in at construction; a failure is
 * printed, and the click returns normally.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class SpeedDialDialogDismissListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;
    private final AlertDialog dialog;

    SpeedDialDialogDismissListener(BearDialerProSpeedDial dial, AlertDialog dialog) {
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
