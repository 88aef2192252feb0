/*
 * No-button handler for the edit-contact confirmation dialog built by ContactEditConfirmListener.
 * A click only cancels that dialog, so the contact editor is never opened.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {
    final ContactEditConfirmListener owner;
    private final AlertDialog dialog;

    ConfirmCancelListener(ContactEditConfirmListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
