/*
 * Closes its dialog, then opens the contact-remove dialog for the stored contactId, so the second
 * dialog appears only once the first is dismissed; any exception is only printed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class DismissListener implements View.OnClickListener {
    final BearDialerProActivity activity;
    private final AlertDialog dialog;
    private final int contactId;

    DismissListener(BearDialerProActivity activity, AlertDialog dialog, int contactId) {
        this.activity = activity;
        this.dialog = dialog;
        this.contactId = contactId;
    }

    @Override
    public void onClick(View v) {

        try {

            dialog.dismiss();
            BearActivityHelper.showContactRemoveDialog(activity, activity.serviceProvider, contactId);

        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }
}
