/*
 * Dismisses its dialog and starts an IP call through showIpCallDialog for the stored display name.
 * The IP prefix comes from SettingsStore.lastIpPrefix when that is non-empty; otherwise an empty
 * string is passed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.model.SettingsStore;

class SpeedDialLookupCallListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;
    private final AlertDialog dialog;
    private final String phoneNumber;
    private final String displayName;

    SpeedDialLookupCallListener(BearDialerProSpeedDial dial, AlertDialog dialog, String phoneNumber, String displayName) {
        this.dial = dial;
        this.dialog = dialog;
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            // phoneNumber is normalized. A non-empty result is dialled; otherwise the raw
            // phoneNumber is passed unchanged.
            String normalizedNumber = PhoneNumbers.normalizeNumber(phoneNumber, false);
            // The prefix is read at click time, so a prefix changed after the dialog opened is
            // still used.
            String defaultIpPrefix = SettingsStore.lastIpPrefix;
            if (normalizedNumber != null && !"".equals(normalizedNumber)) {
                // A null prefix is turned into "" here, so the helper never receives null. For
                // example, a null lastIpPrefix with normalized number "5551234" calls
                // showIpCallDialog(..., "5551234", "").
                if (defaultIpPrefix != null && !"".equals(defaultIpPrefix)) {
                    BearActivityHelper.showIpCallDialog(dial, dial.speedDialHelper, this.displayName, normalizedNumber, defaultIpPrefix);
                } else {
                    BearActivityHelper.showIpCallDialog(dial, dial.speedDialHelper, this.displayName, normalizedNumber, "");
                }
            } else {
                if (defaultIpPrefix != null && !"".equals(defaultIpPrefix)) {
                    BearActivityHelper.showIpCallDialog(dial, dial.speedDialHelper, this.displayName, this.phoneNumber, defaultIpPrefix);
                } else {
                    BearActivityHelper.showIpCallDialog(dial, dial.speedDialHelper, this.displayName, this.phoneNumber, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
