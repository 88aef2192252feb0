/*
 * No button of the SMS removal window built by RemoveSmsConfirmListener: a click only closes that
 * window, so nothing is deleted. Exceptions are printed, not thrown.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DismissSmsDialogListener implements View.OnClickListener {
    final RemoveSmsConfirmListener parent;
    private final AlertDialog dialog;

    DismissSmsDialogListener(RemoveSmsConfirmListener aParent, AlertDialog aDialog) {
        parent = aParent;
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
