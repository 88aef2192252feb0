package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.ContactRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Closes the dialog, then resolves key through the service cache and either opens the action menu
 * or shows the single number.
 */
class CallLogActionListener implements View.OnClickListener {

    private final AlertDialog dialog;

    final BearDialerProActivity activity;

    private final String key;
    private final int position;
    private final String label;

    CallLogActionListener(BearDialerProActivity activity, AlertDialog dialog,
            String key, int position, String label) {
        this.activity = activity;
        this.dialog = dialog;
        this.key = key;
        this.position = position;
        this.label = label;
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

                    // More than one number opens the action menu in mode 1 at the stored
                    // position; otherwise a non-empty number goes to showCallConfirmDialog with the
                    // label.
                    if (lcc.getNumbers().size() > 1) {
                        BearActivityHelper.showSelectNumberDialog(
                                activity, 
                                activity.serviceProvider, 
                                key, 1, position);
                    } else {
                        String number = lcc.getNumber();
                        // A null or empty number does nothing.
                        if (number != null && !"".equals(number)) {
                            BearActivityHelper.showCallConfirmDialog(
                                    activity, activity.serviceProvider, 
                                    key, number, label, 0, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
