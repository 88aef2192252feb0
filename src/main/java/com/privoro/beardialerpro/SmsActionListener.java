package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.ContactRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles two paths, chosen by isSms at construction: contact detail via indexMap, or a lookup of
 * key in the service cache.
 */
class SmsActionListener implements View.OnClickListener {

    private final AlertDialog dialog;
    private final boolean isSms;
    final BearDialerProActivity activity;
    private final HashMap indexMap;
    private final String key;
    private final int position;

    SmsActionListener(BearDialerProActivity activity, AlertDialog dialog,
            boolean isSms, HashMap indexMap, String key, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.isSms = isSms;
        this.indexMap = indexMap;
        this.key = key;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            if (isSms) {
                // A key missing from indexMap only closes the dialog.
                if (indexMap.containsKey(key)) {
                    int index = (Integer) indexMap.get(key);

                        BearActivityHelper
                                .showContactDetail(activity, index);
                  
                }
            } else {
            	
            	HashMap labelledNumbers = activity
            			.serviceProvider.getCallLogManager().getIndexByName();
            	
            	ArrayList labelNumbers = activity
            			.serviceProvider.getCallLogManager().getGroups();
            	
            	// Unknown keys and indexes past the group list only close the dialog.
            	if (labelledNumbers.containsKey(key)) {
                    int index = (Integer) labelledNumbers.get(key);

                    if (index < labelNumbers.size()) {
                        ContactRecord lcc 
                                = (ContactRecord) labelNumbers.get(index);

                        // A contact with more than one number gets the action menu in mode 4 at
                        // this position; otherwise its number goes to the add-contact prompt.
                        if (lcc.getNumbers().size() > 1) {
                            BearActivityHelper
                                    .showSelectNumberDialog(activity,
                                            activity.serviceProvider, 
                                            key, 4, position);
                        } else {
                            String number = lcc.getNumber();
                            BearActivityHelper.showAddContactPrompt(
                                    activity, activity.serviceProvider, number);
                        }
                    }
            	}

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
