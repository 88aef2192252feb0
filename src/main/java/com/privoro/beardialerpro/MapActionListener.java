package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.HashMap;

/**
 * With flag set, opens the detail of the contact found under key in the repository's index map.
 * Otherwise it adds extra to contacts.
 */
class MapActionListener implements View.OnClickListener {
    final BearDialerProCommDetailActivity activity;
    private final AlertDialog dialog;
    private final boolean flag;
    private final String key;
    private final String extra;

    MapActionListener(BearDialerProCommDetailActivity aActivity, AlertDialog aDialog, boolean aFlag, String aKey, String aExtra) {
        activity = aActivity;
        dialog = aDialog;
        flag = aFlag;
        key = aKey;
        extra = aExtra;
    }

    @Override
    public void onClick(View paramView) {
        try {
            dialog.dismiss();
            if(flag){
                // The contact detail opens only while commService exists and
                // BearDialerProService.storesReady is true. Otherwise the click just closes the
                // dialog.
                if(activity.commService != null && BearDialerProService.storesReady) {
                    ContactRepository contactRepository = activity.commService.getContactRepository();
                    if(contactRepository != null) {
                        HashMap<String, Integer> contactMap = contactRepository.getIdByName();
                        // containsKey keeps get from returning null for an absent key, which would
                        // throw when unboxed to int.
                        if(contactMap != null && contactMap.containsKey(key)) {
                            int position = contactMap.get(key);
                            BearActivityHelper.showContactDetail(activity, position);
                        }
                    }
                }
            } else {
                BearActivityHelper.showAddContactPrompt(activity, activity.commService, extra);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
