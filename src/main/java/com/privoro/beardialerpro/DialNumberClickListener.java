/*
 * Closes its dialog and hands the number to sendSms. It prefers the form returned by
 * PhoneNumbers.normalizeNumber under the identifyIpPrefix setting.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.model.SettingsStore;

class DialNumberClickListener implements View.OnClickListener {
    DialNumberClickListener(BearDialerProCommDetailActivity activity, AlertDialog dialog, String number) {
        this.activity = activity;
        this.dialog = dialog;
        this.number = number;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
            String normalizedNumber = PhoneNumbers.normalizeNumber(number, SettingsStore.identifyIpPrefix);
            // When normalizing yields null or an empty string, the raw number is used as given, so
            // the action still happens for input the normalizer rejects.
            if (normalizedNumber != null && !"".equals(normalizedNumber)) {
                BearActivityHelper.sendSms(activity, normalizedNumber);
            } else {
                BearActivityHelper.sendSms(activity, number);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final BearDialerProCommDetailActivity activity;

    private final AlertDialog dialog;
    private final String number;
}
