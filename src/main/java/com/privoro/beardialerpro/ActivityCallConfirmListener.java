package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

/**
 * Confirm button that closes the dialog, then opens the diary for the given display name.
 * Exceptions are printed and swallowed.
 */
class ActivityCallConfirmListener implements View.OnClickListener {
	final BearDialerProActivity activity;
    private final AlertDialog dialog;
    private final String displayName;

    ActivityCallConfirmListener(BearDialerProActivity activity, AlertDialog dialog, String displayName) {
        this.activity = activity;
        this.dialog = dialog;
        this.displayName = displayName;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            BearActivityHelper.showDiary(activity, displayName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
