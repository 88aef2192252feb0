package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.PhoneNumbers;

class SpeedDialLookupNameListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;
    private final AlertDialog dialog;
    private final String name;

    SpeedDialLookupNameListener(BearDialerProSpeedDial dial, AlertDialog dialog, String name) {
        this.dial = dial;
        this.dialog = dialog;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            // Sends the SMS to the normalized form of name. If normalization gives null or empty,
            // the raw name is used instead.
            String normalizedNumber = PhoneNumbers.normalizeNumber(name, false);
            if (normalizedNumber != null && !"".equals(normalizedNumber)) {
                BearActivityHelper.sendSms(dial, normalizedNumber);
            } else {
                BearActivityHelper.sendSms(dial, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
