/*
 * Click handler that only dismisses the dialog it was built with. Any exception thrown by dismiss
 * is printed and swallowed, so a click never passes an error back to the view.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener2 implements View.OnClickListener {
    CancelDialogClickListener2(BearDialerProCommDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
}
