package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.calllog.PhoneNumbers;
import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

class SaveNumberClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final String text;
    final BearDialerProSmsDetailActivity activity;
    
    SaveNumberClickListener(final BearDialerProSmsDetailActivity activity, final AlertDialog dialog, final String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
    }
    
    @Override
    public void onClick(final View v) {
        try {
            this.dialog.dismiss();
            final String number = PhoneNumbers.normalizeNumber(this.text, SettingsStore.identifyIpPrefix);
            BearActivityHelper.showAddContactPrompt(this.activity, this.activity.smsSession, number);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
