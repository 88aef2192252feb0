/*
 * Button handler whose click ends both the dialog and the activity that owns it.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel the dialog and finish the activity
 *
 */
class CancelAndFinishListener implements View.OnClickListener {
    final BearDialerProActivity activity;

    private final AlertDialog dialog;

    CancelAndFinishListener(
            final BearDialerProActivity activity,
            final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // Unlike dismiss, cancel also fires any OnCancelListener set on the dialog. If cancel
            // throws, finish is skipped.
            dialog.cancel();
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
