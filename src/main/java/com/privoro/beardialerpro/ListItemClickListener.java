/*
 * Handles taps on the activity's call log and contact lists, telling them apart by the parent view
 * id. It opens a detail view for the tapped row. Rows are HashMaps in the activity's callLogItems
 * and contactItems lists, read by position. Taps on any other list do nothing.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.widget.AdapterView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.HashMap;

/**
 * Listener for list click event
 *
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final BearDialerProActivity activity;

    ListItemClickListener(
            final BearDialerProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            switch (parent.getId()) {
                case R.id.ListView_CallLog:
                    // Positions past the end of the list are ignored. A missing ItemType or
                    // ContactId key fails on unboxing and ends in the catch.
                    if (position < activity.callLogItems.size()) {
                        HashMap map = (HashMap) activity.callLogItems.get(position);
                        String displayName = (String) map.get("DisplayName");
                        int type = (Integer) map.get("ItemType");
                        // Item types 0 and 2 open the view chosen by defaultCallLogAction. A
                        // setting of 1 calls showCallLogDetail, 2 calls showSmsDetail and 3 calls
                        // showCommDetail; any other setting does nothing. Type 1 rows open the
                        // contact detail by ContactId.
                        if (type == 0 || type == 2) {
                            if (SettingsStore.defaultCallLogAction == 1) {
                                BearActivityHelper.showCallLogDetail(activity, displayName, 0);
                            } else if (SettingsStore.defaultCallLogAction == 2) {
                                BearActivityHelper.showSmsDetail(activity, displayName);
                            } else if (SettingsStore.defaultCallLogAction == 3) {
                                BearActivityHelper.showCommDetail(activity, displayName);
                            }
                        } else if (type == 1) {
                            int contactId = (Integer) map.get("ContactId");
                            BearActivityHelper.showContactDetail(activity, contactId);
                        }
                    }
                    break;
                case R.id.ListView_Contact:
                    if (position < activity.contactItems.size()) {
                        HashMap map = (HashMap) activity.contactItems.get(position);
                        int contactId = (Integer) map.get("ContactId");
                        // The keyboard is hidden only while the search layout is visible, before
                        // the contact detail opens.
                        if (activity.contactSearchLayout.getVisibility() == View.VISIBLE) {
                            activity.inputMethodManager.hideSoftInputFromWindow((activity.contactSearchInput).getWindowToken(), 0);
                        }
                        BearActivityHelper.showContactDetail(activity, contactId);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
