/*
 * Dialog button handler whose only action is to dismiss its dialog. Because dismiss is used rather
 * than cancel, no cancel listener fires.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final BearDialerProActivity activity;
    private final AlertDialog dialog;

    DismissDialogListener(final BearDialerProActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
