package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.model.SettingsStore;

class IpDialClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final String number;
    private final String name;
    final BearDialerProSmsDetailActivity activity;
    
    IpDialClickListener(final BearDialerProSmsDetailActivity activity, final AlertDialog dialog, final String number, final String name) {
        this.activity = activity;
        this.dialog = dialog;
        this.number = number;
        this.name = name;
    }
    
    @Override
    public void onClick(final View v) {
        try {
            this.dialog.dismiss();
            String newNumber = PhoneNumbers.normalizeNumber(this.number, SettingsStore.identifyIpPrefix);
            final String ipPrefix = SettingsStore.lastIpPrefix;
            if (newNumber != null && !"".equals(newNumber)) {
                if (ipPrefix != null && !"".equals(ipPrefix)) {
                    BearActivityHelper.showIpCallDialog(this.activity, this.activity.smsSession, this.name, newNumber, ipPrefix);
                }
                else {
                    BearActivityHelper.showIpCallDialog(this.activity, this.activity.smsSession, this.name, newNumber, "");
                }
            }
            else if (ipPrefix != null && !"".equals(ipPrefix)) {
                BearActivityHelper.showIpCallDialog(this.activity, this.activity.smsSession, this.name, this.number, ipPrefix);
            }
            else {
                BearActivityHelper.showIpCallDialog(this.activity, this.activity.smsSession, this.name, this.number, "");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
