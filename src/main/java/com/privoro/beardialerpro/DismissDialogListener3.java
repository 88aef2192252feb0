/*
 * Dismisses its dialog on click without the try/catch the other dialog listeners use, so an
 * exception from dismiss() reaches the caller.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener3 implements View.OnClickListener {
    private final AlertDialog dialog;
    final BearDialerProSettingActivity activity;

    DismissDialogListener3(BearDialerProSettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
