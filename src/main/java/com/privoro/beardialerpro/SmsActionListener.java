/*
 * Button handler that, after closing its dialog, either opens a contact's detail screen or works
 * from the service's call-log groups, offering a number menu or an add-contact prompt. All inputs
 * are fixed at construction, and any exception is printed and ends the click.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.ContactRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles two paths, chosen by contactExists at construction: contact detail via indexMap, or a
 * lookup of displayName in the service cache.
 */
class SmsActionListener implements View.OnClickListener {

    private final AlertDialog dialog;
    private final boolean contactExists;
    final BearDialerProActivity activity;
    /**
     * Maps display names to Integer indexes for showContactDetail; read only when contactExists is
     * true.
     */
    private final HashMap indexMap;
    private final String displayName;
    private final int contactId;

    SmsActionListener(BearDialerProActivity activity, AlertDialog dialog,
            boolean contactExists, HashMap indexMap, String displayName, int contactId) {
        this.activity = activity;
        this.dialog = dialog;
        this.contactExists = contactExists;
        this.indexMap = indexMap;
        this.displayName = displayName;
        this.contactId = contactId;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            if (contactExists) {
                // A name absent from indexMap closes the dialog and does nothing else.
                if (indexMap.containsKey(displayName)) {
                    int index = (Integer) indexMap.get(displayName);

                        BearActivityHelper
                                .showContactDetail(activity, index);
                  
                }
            } else {
            	
            	// This path ignores indexMap and reads the call-log manager's own name index and
            	// group list, so an index here refers to groups.
            	HashMap indexByName = activity
            			.serviceProvider.getCallLogManager().getIndexByName();
            	
            	ArrayList groups = activity
            			.serviceProvider.getCallLogManager().getGroups();
            	
            	if (indexByName.containsKey(displayName)) {
                    int index = (Integer) indexByName.get(displayName);

                    // An index at or past groups.size() leaves only the dismissed dialog; a
                    // negative index makes groups.get throw, and that is printed.
                    if (index < groups.size()) {
                        ContactRecord lcc 
                                = (ContactRecord) groups.get(index);

                        // A contact with more than one number gets the action menu in mode 4 for
                        // this contactId; otherwise its number goes to the add-contact prompt.
                        if (lcc.getNumbers().size() > 1) {
                            BearActivityHelper
                                    .showSelectNumberDialog(activity,
                                            activity.serviceProvider, 
                                            displayName, 4, contactId);
                        } else {
                            String number = lcc.getNumber();
                            BearActivityHelper.showAddContactPrompt(
                                    activity, activity.serviceProvider, number);
                        }
                    }
            	}

            }
        } catch (Exception e) {
            // A non-Integer map value or a null serviceProvider ends up here as an exception.
            e.printStackTrace();
        }
    }
}
