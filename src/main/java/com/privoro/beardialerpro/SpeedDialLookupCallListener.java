package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.model.SettingsStore;

class SpeedDialLookupCallListener implements View.OnClickListener {
	final BearDialerProSpeedDial dial;
    private final AlertDialog dialog;
    private final String name;
    private final String number;

    SpeedDialLookupCallListener(BearDialerProSpeedDial dial, AlertDialog dialog, String name, String number) {
        this.dial = dial;
        this.dialog = dialog;
        this.name = name;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            // The name field is normalized as a phone number. A non-empty result is dialled;
            // otherwise the raw name is passed unchanged.
            String normalizedNumber = PhoneNumbers.normalizeNumber(name, false);
            String defaultIpPrefix = SettingsStore.lastIpPrefix;
            if (normalizedNumber != null && !"".equals(normalizedNumber)) {
                // The last saved IP prefix is used when set. Null and empty both fall back to an
                // empty prefix, so the prefix argument is never null.
                if (defaultIpPrefix != null && !"".equals(defaultIpPrefix)) {
                    BearActivityHelper.showIpCallDialog(dial, dial.speedDialHelper, this.number, normalizedNumber, defaultIpPrefix);
                } else {
                    BearActivityHelper.showIpCallDialog(dial, dial.speedDialHelper, this.number, normalizedNumber, "");
                }
            } else {
                if (defaultIpPrefix != null && !"".equals(defaultIpPrefix)) {
                    BearActivityHelper.showIpCallDialog(dial, dial.speedDialHelper, this.number, this.name, defaultIpPrefix);
                } else {
                    BearActivityHelper.showIpCallDialog(dial, dial.speedDialHelper, this.number, this.name, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
