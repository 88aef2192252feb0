/*
 * Closes a dialog and then sends an SMS for the contact found by id in the service's contact map.
 * A contact with one phone gets an SMS to the stored number directly, a contact with several opens
 * the number-selection dialog in mode 3, and an unknown id does nothing after the dialog closes.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.ContactDetails;

import java.util.HashMap;

class DismissAndCallListener implements View.OnClickListener {
    final BearDialerProActivity activity;
    private final AlertDialog dialog;

    private final String number;
    private final String displayName;
    private final int contactId;

    DismissAndCallListener(BearDialerProActivity activity, AlertDialog dialog, int contactId, String number, String displayName) {
        this.activity = activity;
        this.dialog = dialog;
        this.contactId = contactId;
        this.number = number;
        this.displayName = displayName;
    }

    @Override
    public void onClick(View v) {

        try {

            dialog.dismiss();

            // The map is fetched on every click, so the lookup sees the repository's map as it is
            // when the button is pressed.
            HashMap contacts = activity.serviceProvider.getContactRepository().getContactsById();

            if (contacts.containsKey(contactId))
            {
                ContactDetails c = (ContactDetails) contacts.get(Integer.valueOf(contactId));

                // With exactly one phone, an SMS goes straight to number. Otherwise the contact's
                // action list is shown, passing displayName.
                if (c.getPhones().size() == 1)
                {
                    BearActivityHelper.sendSms(activity, number);
                }
                else
                {
                    BearActivityHelper.showSelectNumberDialog(activity, activity.serviceProvider, displayName, 3, contactId);
                }
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
