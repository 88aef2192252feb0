/*
 * Closes the dialog and opens the IP call dialog for the stored number, choosing both the number
 * and the prefix at click time. The normalized number is used when it is non-empty, otherwise the
 * raw number. The prefix is lastIpPrefix when non-empty, otherwise an empty string.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.model.SettingsStore;

class IpDialClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final String number;
    private final String displayName;
    final BearDialerProSmsDetailActivity activity;
    
    IpDialClickListener(final BearDialerProSmsDetailActivity activity, final AlertDialog dialog, final String number, final String displayName) {
        this.activity = activity;
        this.dialog = dialog;
        this.number = number;
        this.displayName = displayName;
    }
    
    @Override
    public void onClick(final View v) {
        try {
            this.dialog.dismiss();
            // normalizeNumber reads the current identifyIpPrefix setting on every click, so a
            // change to that setting applies without rebuilding the listener.
            String normalizedNumber = PhoneNumbers.normalizeNumber(this.number, SettingsStore.identifyIpPrefix);
            final String ipPrefix = SettingsStore.lastIpPrefix;
            // For example, if normalization returns null or "" and lastIpPrefix is null, control
            // reaches the last branch, which passes the original number with "".
            if (normalizedNumber != null && !"".equals(normalizedNumber)) {
                // A null prefix is replaced by "", so showIpCallDialog always receives a non-null
                // prefix whichever branch runs.
                if (ipPrefix != null && !"".equals(ipPrefix)) {
                    BearActivityHelper.showIpCallDialog(this.activity, this.activity.smsSession, this.displayName, normalizedNumber, ipPrefix);
                }
                else {
                    BearActivityHelper.showIpCallDialog(this.activity, this.activity.smsSession, this.displayName, normalizedNumber, "");
                }
            }
            else if (ipPrefix != null && !"".equals(ipPrefix)) {
                BearActivityHelper.showIpCallDialog(this.activity, this.activity.smsSession, this.displayName, this.number, ipPrefix);
            }
            else {
                BearActivityHelper.showIpCallDialog(this.activity, this.activity.smsSession, this.displayName, this.number, "");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
