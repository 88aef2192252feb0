package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.ContactRecord;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Closes the dialog, then resolves key through the service cache and either opens the action menu
 * or starts a prefixed dial.
 */
class SmsSelectActionListener implements View.OnClickListener {

    private final AlertDialog dialog;

    final BearDialerProActivity activity;

    private final String key;
    private final int position;

    SmsSelectActionListener(BearDialerProActivity activity, 
            AlertDialog dialog,
            String key, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.key = key;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();

            HashMap labelledNumbers = activity
                    .serviceProvider.getCallLogManager().getIndexByName();

            ArrayList labelNumbers = activity
                    .serviceProvider.getCallLogManager().getGroups();

            // Unknown keys and indexes past the group list only close the dialog.
            if (labelledNumbers.containsKey(key)) {
                int index = (Integer) labelledNumbers.get(key);

                if (index < labelNumbers.size()) {
                    ContactRecord lcc = (ContactRecord) labelNumbers
                            .get(index);

                    // More than one number opens the action menu in mode 2 at the stored
                    // position; otherwise the single number is dialled with a prefix.
                    if (lcc.getNumbers().size() > 1) {
                        BearActivityHelper.showSelectNumberDialog(
                                activity, 
                                activity.serviceProvider, 
                                key, 2, position);
                    } else {
                        String number = lcc.getNumber();
                        if (number != null && !"".equals(number)) {
                            String lastIpPrefix = SettingsStore.lastIpPrefix;
                            // A null lastIpPrefix is passed as "", so showIpCallDialog never
                            // receives null here.
                            if (lastIpPrefix != null && !"".equals(lastIpPrefix)) {
                                BearActivityHelper.showIpCallDialog
                                        (activity, activity.serviceProvider, key, number, lastIpPrefix);
                            } else {
                                BearActivityHelper.showIpCallDialog
                                        (activity, activity.serviceProvider, key, number, "");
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
