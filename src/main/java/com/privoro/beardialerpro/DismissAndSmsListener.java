package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.ContactDetails;

import java.util.HashMap;

/**
 * Closes the dialog, then sends message to the contact. If the contact is not in the cached map,
 * nothing further happens.
 */
class DismissAndSmsListener implements View.OnClickListener {
    final BearDialerProActivity activity;
    private final AlertDialog dialog;

    private final String number;
    private final String name;
    private final String message;
    private final int contactId;

    DismissAndSmsListener(BearDialerProActivity activity, AlertDialog dialog, int contactId, String number, String name, String message) {
        this.activity = activity;
        this.dialog = dialog;
        this.contactId = contactId;
        this.number = number;
        this.name = name;
        this.message = message;
    }

    @Override
    public void onClick(View v) {

        try {

            dialog.dismiss();

            HashMap contacts = activity.serviceProvider.getContactRepository().getContactsById();

            if (contacts.containsKey(contactId))
            {
                ContactDetails c = (ContactDetails) contacts.get(Integer.valueOf(contactId));

                // With exactly one phone, message is sent to number directly. Otherwise the action
                // list lets the user choose a phone.
                if (c.getPhones().size() == 1)
                {
                    BearActivityHelper.showCallConfirmDialog(activity, activity.serviceProvider, number, name, message, 0, true);
                }
                else
                {
                    BearActivityHelper.showSelectNumberDialog(activity, activity.serviceProvider, number, 1, contactId);
                }
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
