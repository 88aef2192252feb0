package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.ContactRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Closes the dialog, then resolves displayName through the service cache and either opens the
 * action menu or shows the single number.
 */
class CallLogActionListener implements View.OnClickListener {

    private final AlertDialog dialog;

    final BearDialerProActivity activity;

    private final String displayName;
    private final int contactId;
    private final String location;

    CallLogActionListener(BearDialerProActivity activity, AlertDialog dialog,
            String displayName, int contactId, String location) {
        this.activity = activity;
        this.dialog = dialog;
        this.displayName = displayName;
        this.contactId = contactId;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();

            HashMap indexByName = activity
                    .serviceProvider.getCallLogManager().getIndexByName();
            
            ArrayList groups = activity
                    .serviceProvider.getCallLogManager().getGroups();

            // Unknown names and indexes past the group list only close the dialog.
            if (indexByName.containsKey(displayName)) {
                int index = (Integer) indexByName.get(displayName);

                if (index < groups.size()) {
                    ContactRecord group = (ContactRecord) groups
                            .get(index);

                    // More than one number opens the action menu in mode 1 with the stored
                    // contact id; otherwise a non-empty number goes to showCallConfirmDialog with
                    // the location.
                    if (group.getNumbers().size() > 1) {
                        BearActivityHelper.showSelectNumberDialog(
                                activity, 
                                activity.serviceProvider, 
                                displayName, 1, contactId);
                    } else {
                        String number = group.getNumber();
                        // A null or empty number does nothing.
                        if (number != null && !"".equals(number)) {
                            BearActivityHelper.showCallConfirmDialog(
                                    activity, activity.serviceProvider, 
                                    displayName, number, location, 0, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
