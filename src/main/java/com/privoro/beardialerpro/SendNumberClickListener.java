/*
 * Handles a dialog button that holds one phone number. At click time it reads the activity's
 * commService and passes it, with the normalized number, to showAddContactPrompt.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.model.SettingsStore;

/**
 * Closes the dialog, then offers to add the number as a new contact after normalizing it with the
 * IP prefix setting.
 */
class SendNumberClickListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;

    SendNumberClickListener(BearDialerProCommDetailActivity activity, final AlertDialog dialog, final String phoneNumber) {
        this.activity = activity;
        this.dialog = dialog;
        number = phoneNumber;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            String normalizedNumber = PhoneNumbers.normalizeNumber(number, SettingsStore.identifyIpPrefix);
            // Unlike the dial and IP call listeners, there is no fallback to the raw number. A
            // null or empty normalized result is passed on as it is.
            BearActivityHelper.showAddContactPrompt(activity, activity.commService, normalizedNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final AlertDialog dialog;
    private final String number;
}
