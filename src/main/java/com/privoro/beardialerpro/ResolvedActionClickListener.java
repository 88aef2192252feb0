/*
 * Closes its dialog and opens the IP call dialog for the stored display name, passing the
 * activity's current service. The number is the normalized form when normalizing gives a non-empty
 * result, otherwise the raw number. The prefix is SettingsStore.lastIpPrefix, or an empty string
 * when that is null or empty.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.model.SettingsStore;

class ResolvedActionClickListener implements View.OnClickListener {
    ResolvedActionClickListener(BearDialerProCommDetailActivity activity, AlertDialog dialog, String number, String displayName) {
        this.activity = activity;
        this.dialog = dialog;
        this.number = number;
        this.displayName = displayName;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
            String normalizedNumber = PhoneNumbers.normalizeNumber(number, SettingsStore.identifyIpPrefix);
            String ipPrefix = SettingsStore.lastIpPrefix;
            // The four branches cross normalized or raw number with saved or empty prefix. For
            // example, a null normalized number and a null lastIpPrefix call the dialog with the
            // raw number and an empty prefix.
            if (normalizedNumber != null && !"".equals(normalizedNumber)) {
                if (ipPrefix != null && !"".equals(ipPrefix)) {
                    BearActivityHelper.showIpCallDialog(activity, activity.commService, displayName, normalizedNumber, ipPrefix);
                } else {
                    // An empty string is passed in place of a missing prefix, so the dialog never
                    // receives a null prefix.
                    BearActivityHelper.showIpCallDialog(activity, activity.commService, displayName, normalizedNumber, "");
                }
            } else if (ipPrefix != null && !"".equals(ipPrefix)) {
                BearActivityHelper.showIpCallDialog(activity, activity.commService, displayName, number, ipPrefix);
            } else {
                BearActivityHelper.showIpCallDialog(activity, activity.commService, displayName, number, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final BearDialerProCommDetailActivity activity;

    private final AlertDialog dialog;
    private final String number;
    private final String displayName;
}
