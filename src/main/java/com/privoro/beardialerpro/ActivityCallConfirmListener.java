package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Confirm button that closes the dialog, then opens the diary for the given number. Exceptions are
 * printed and swallowed.
 */
class ActivityCallConfirmListener implements View.OnClickListener {
	final BearDialerProActivity activity;
    private final AlertDialog dialog;
    private final String number;

    ActivityCallConfirmListener(BearDialerProActivity activity, AlertDialog dialog, String number) {
        this.activity = activity;
        this.dialog = dialog;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            BearActivityHelper.showDiary(activity, number);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
