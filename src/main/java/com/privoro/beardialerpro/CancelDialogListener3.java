/*
 * Closes its dialog through cancel(), which fires the dialog's cancel listener, if any, before
 * dismissing it. An exception is printed and the click is otherwise ignored.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener3 implements View.OnClickListener {
    private final AlertDialog dialog;
    final BearDialerProSettingActivity activity;

    CancelDialogListener3(BearDialerProSettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.cancel();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
