/*
 * OK-button handler for the edit-contact confirmation dialog. It cancels the dialog and then opens
 * the editor for the stored contact id through the owner's activity.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class ConfirmYesListener implements View.OnClickListener {
    final ContactEditConfirmListener owner;
    private final AlertDialog dialog;
    private final int contactId;

    ConfirmYesListener(ContactEditConfirmListener owner, AlertDialog dialog, int contactId) {
        this.owner = owner;
        this.dialog = dialog;
        this.contactId = contactId;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.cancel();
            // The contact id is fixed when ContactEditConfirmListener builds this listener.
            BearActivityHelper.editContact(owner.activity, contactId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
