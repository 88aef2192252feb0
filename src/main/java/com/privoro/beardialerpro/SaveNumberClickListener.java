/*
 * Closes the dialog and offers to save the stored number as a contact. It passes the activity's
 * smsSession and the number as normalized under the identifyIpPrefix setting.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

class SaveNumberClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final String number;
    final BearDialerProSmsDetailActivity activity;
    
    SaveNumberClickListener(final BearDialerProSmsDetailActivity activity, final AlertDialog dialog, final String number) {
        this.activity = activity;
        this.dialog = dialog;
        this.number = number;
    }
    
    @Override
    public void onClick(final View v) {
        try {
            this.dialog.dismiss();
            final String normalizedNumber = PhoneNumbers.normalizeNumber(this.number, SettingsStore.identifyIpPrefix);
            // The normalized value is passed whatever normalizeNumber returns, null or empty
            // included. There is no fallback to the raw number on this path.
            BearActivityHelper.showAddContactPrompt(this.activity, this.activity.smsSession, normalizedNumber);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
