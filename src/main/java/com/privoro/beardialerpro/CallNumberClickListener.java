package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class CallNumberClickListener implements View.OnClickListener {
    private final String number;
    private final AlertDialog dialog;
    private final String name;
    private final String extra;
    final BearDialerProSmsDetailActivity activity;
    
    CallNumberClickListener(final BearDialerProSmsDetailActivity activity, final AlertDialog dialog, final String number, final String name, final String extra) {
        this.activity = activity;
        this.dialog = dialog;
        this.number = number;
        this.name = name;
        this.extra = extra;
    }
    
    @Override
    public void onClick(final View v) {
        try {
            this.dialog.dismiss();
            BearActivityHelper.showCallConfirmDialog(this.activity, this.activity.smsSession, this.number, this.name, this.extra, 0, true);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
