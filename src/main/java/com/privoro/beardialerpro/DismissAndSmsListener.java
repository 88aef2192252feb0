package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.ContactDetails;

import java.util.HashMap;

/**
 * Closes the dialog, then calls the contact. If the contact is not in the cached map, nothing
 * further happens.
 */
class DismissAndSmsListener implements View.OnClickListener {
    final BearDialerProActivity activity;
    private final AlertDialog dialog;

    private final String displayName;
    private final String address;
    private final String location;
    private final int contactId;

    DismissAndSmsListener(BearDialerProActivity activity, AlertDialog dialog, int contactId, String displayName, String address, String location) {
        this.activity = activity;
        this.dialog = dialog;
        this.contactId = contactId;
        this.displayName = displayName;
        this.address = address;
        this.location = location;
    }

    @Override
    public void onClick(View v) {

        try {

            dialog.dismiss();

            HashMap contacts = activity.serviceProvider.getContactRepository().getContactsById();

            if (contacts.containsKey(contactId))
            {
                ContactDetails c = (ContactDetails) contacts.get(Integer.valueOf(contactId));

                // With exactly one phone, the call is confirmed for address directly. Otherwise the
                // number list lets the user choose a phone.
                if (c.getPhones().size() == 1)
                {
                    BearActivityHelper.showCallConfirmDialog(activity, activity.serviceProvider, displayName, address, location, 0, true);
                }
                else
                {
                    BearActivityHelper.showSelectNumberDialog(activity, activity.serviceProvider, displayName, 1, contactId);
                }
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
