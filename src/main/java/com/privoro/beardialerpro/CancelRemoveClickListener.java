/*
 * Closes the confirmation dialog built by RemoveSmsClickListener when its cancel button is tapped,
 * so no removal thread is started.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class CancelRemoveClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final RemoveSmsClickListener parent;
    
    CancelRemoveClickListener(final RemoveSmsClickListener parent, final AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View v) {
        // An exception from dismiss is only printed, so a failed dismiss never crashes the click.
        try {
            this.dialog.dismiss();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
