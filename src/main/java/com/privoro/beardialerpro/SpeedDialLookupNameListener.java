/*
 * Closes its dialog and opens SMS sending for the stored number through
 * BearActivityHelper.sendSms, with the speed dial screen as the context.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.PhoneNumbers;

class SpeedDialLookupNameListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;
    private final AlertDialog dialog;
    private final String number;

    SpeedDialLookupNameListener(BearDialerProSpeedDial dial, AlertDialog dialog, String number) {
        this.dial = dial;
        this.dialog = dialog;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        try {
            // Dismissing first means the dialog closes even when normalization or sendSms throws.
            dialog.dismiss();
            // Sends the SMS to the normalized form of number. If normalization gives null or
            // empty, the raw number is used instead.
            String normalizedNumber = PhoneNumbers.normalizeNumber(number, false);
            // A null result and an empty result are both treated as a failed normalization.
            if (normalizedNumber != null && !"".equals(normalizedNumber)) {
                BearActivityHelper.sendSms(dial, normalizedNumber);
            } else {
                BearActivityHelper.sendSms(dial, number);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
