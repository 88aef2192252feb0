/*
 * Dismisses the dialog it was given when clicked. Unlike the other dismiss listeners here, dismiss
 * runs without a try block, so an exception reaches the caller.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
    DialogCloseClickListener(BearDialerProCommDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }


    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
}
