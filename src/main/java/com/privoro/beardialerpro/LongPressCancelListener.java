/*
 * Both the activity and the dialog come from the caller, but only the dialog is read. If it is
 * null, the resulting exception is caught and printed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the given dialog when clicked. Any exception thrown while dismissing is printed and
 * swallowed.
 */
class LongPressCancelListener implements View.OnClickListener {

    /**
     * Stored by the constructor; nothing in this class reads it.
     */
    final BearDialerProSmsDetailActivity activity;

    private final AlertDialog dialog;

    LongPressCancelListener(BearDialerProSmsDetailActivity activity,
                             AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
