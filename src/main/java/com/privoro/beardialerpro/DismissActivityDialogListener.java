/*
 * Click handler that only closes the AlertDialog it was built with; an exception from dismiss is
 * printed, not thrown to the caller.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DismissActivityDialogListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;

    DismissActivityDialogListener(BearDialerProCommDetailActivity aActivity, AlertDialog aDialog) {
        activity = aActivity;
        dialog = aDialog;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
