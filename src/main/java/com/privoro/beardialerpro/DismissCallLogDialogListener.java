/*
 * No button of the call log removal window built by RemoveCallLogConfirmListener: a click only
 * closes that window, so no entry is deleted. Exceptions are printed, not thrown.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class DismissCallLogDialogListener implements View.OnClickListener {
    final RemoveCallLogConfirmListener parent;
    private final AlertDialog dialog;

    DismissCallLogDialogListener(RemoveCallLogConfirmListener aParent, AlertDialog aDialog) {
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
