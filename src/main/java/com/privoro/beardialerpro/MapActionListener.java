package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.HashMap;

/**
 * With contactSaved set, opens the detail of the contact found under displayName in the
 * repository's name-to-id map. Otherwise it offers to add number to contacts.
 */
class MapActionListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final boolean contactSaved;
    private final String displayName;
    private final String number;

    MapActionListener(BearDialerProCommDetailActivity aActivity, AlertDialog aDialog, boolean aContactSaved, String aDisplayName, String aNumber) {
        activity = aActivity;
        dialog = aDialog;
        contactSaved = aContactSaved;
        displayName = aDisplayName;
        number = aNumber;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            if(contactSaved){
                // The contact detail opens only while commService exists and
                // BearDialerProService.storesReady is true. Otherwise the click just closes the
                // dialog.
                if(activity.commService != null && BearDialerProService.storesReady) {
                    ContactRepository contactRepository = activity.commService.getContactRepository();
                    if(contactRepository != null) {
                        HashMap<String, Integer> idByName = contactRepository.getIdByName();
                        // containsKey keeps get from returning null for an absent key, which would
                        // throw when unboxed to int.
                        if(idByName != null && idByName.containsKey(displayName)) {
                            int contactId = idByName.get(displayName);
                            BearActivityHelper.showContactDetail(activity, contactId);
                        }
                    }
                }
            } else {
                BearActivityHelper.showAddContactPrompt(activity, activity.commService, number);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
