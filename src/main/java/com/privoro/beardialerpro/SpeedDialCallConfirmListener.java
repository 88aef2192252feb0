package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class SpeedDialCallConfirmListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;
    private final AlertDialog dialog;
    private final String name;
    private final String number;

    private final String location;

    SpeedDialCallConfirmListener(BearDialerProSpeedDial dial, AlertDialog dialog, String name, String number, String location) {
        this.dial = dial;
        this.dialog = dialog;
        this.name = name;
        this.number = number;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            // Places the call through the helper with the stored name, number and location. The 0
            // and true arguments are the same for every call made from this dialog.
            BearActivityHelper.showCallConfirmDialog(dial, dial.speedDialHelper, this.name, this.number, this.location, 0, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
