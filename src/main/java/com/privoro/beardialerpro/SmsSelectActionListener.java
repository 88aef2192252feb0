package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.ContactRecord;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Closes the dialog, then resolves displayName through the service cache and either opens the
 * action menu or starts a prefixed dial.
 */
class SmsSelectActionListener implements View.OnClickListener {

    private final AlertDialog dialog;

    final BearDialerProActivity activity;

    private final String displayName;
    private final int contactId;

    SmsSelectActionListener(BearDialerProActivity activity, 
            AlertDialog dialog,
            String displayName, int contactId) {
        this.activity = activity;
        this.dialog = dialog;
        this.displayName = displayName;
        this.contactId = contactId;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();

            HashMap indexByName = activity
                    .serviceProvider.getCallLogManager().getIndexByName();

            ArrayList groups = activity
                    .serviceProvider.getCallLogManager().getGroups();

            // Unknown keys and indexes past the group list only close the dialog.
            if (indexByName.containsKey(displayName)) {
                int index = (Integer) indexByName.get(displayName);

                if (index < groups.size()) {
                    ContactRecord lcc = (ContactRecord) groups
                            .get(index);

                    // More than one number opens the action menu in mode 2 for the stored
                    // contactId; otherwise the single number is dialled with a prefix.
                    if (lcc.getNumbers().size() > 1) {
                        BearActivityHelper.showSelectNumberDialog(
                                activity, 
                                activity.serviceProvider, 
                                displayName, 2, contactId);
                    } else {
                        String number = lcc.getNumber();
                        if (number != null && !"".equals(number)) {
                            String lastIpPrefix = SettingsStore.lastIpPrefix;
                            // A null lastIpPrefix is passed as "", so showIpCallDialog never
                            // receives null here.
                            if (lastIpPrefix != null && !"".equals(lastIpPrefix)) {
                                BearActivityHelper.showIpCallDialog
                                        (activity, activity.serviceProvider, displayName, number, lastIpPrefix);
                            } else {
                                BearActivityHelper.showIpCallDialog
                                        (activity, activity.serviceProvider, displayName, number, "");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
