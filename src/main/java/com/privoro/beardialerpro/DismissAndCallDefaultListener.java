/*
 * Closes a dialog, then looks the contact up by id in the service's contact map and passes it on.
 * A contact with exactly one phone goes to showIpCallDialog with the stored name and address; a
 * contact with several phones goes to the number-selection dialog in mode 2. An id missing from
 * the map ends the click once the dialog is closed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.ContactDetails;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.HashMap;

class DismissAndCallDefaultListener implements View.OnClickListener {
    final BearDialerProActivity activity;
    private final AlertDialog dialog;

    private final String displayName;
    private final String address;
    private final int contactId;

    DismissAndCallDefaultListener(BearDialerProActivity activity, AlertDialog dialog, int contactId, String displayName, String address) {
        this.activity = activity;
        this.dialog = dialog;
        this.contactId = contactId;
        this.displayName = displayName;
        this.address = address;
    }

    @Override
    public void onClick(View v) {

        try {

            // The dialog closes first, so it is gone even when the lookup below throws.
            dialog.dismiss();

            HashMap contacts = activity.serviceProvider.getContactRepository().getContactsById();

            // contactId is autoboxed to Integer here, which matches the Integer.valueOf key used
            // for get.
            if (contacts.containsKey(contactId))
            {
                ContactDetails c = (ContactDetails) contacts.get(Integer.valueOf(contactId));

                // Single phone: uses the last IP prefix, with null or empty passed as "". Several
                // phones: the number list is shown for displayName.
                if (c.getPhones().size() == 1)
                {
                    String ipPrefix = SettingsStore.lastIpPrefix;

                    if (ipPrefix == null || "".equals(ipPrefix))
                    {
                        BearActivityHelper.showIpCallDialog(activity, activity.serviceProvider, displayName, address, "");
                        return;
                    }

                    BearActivityHelper.showIpCallDialog(activity, activity.serviceProvider, displayName, address, ipPrefix);
                }
                else
                {
                    BearActivityHelper.showSelectNumberDialog(activity, activity.serviceProvider, displayName, 2, contactId);
                }
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
