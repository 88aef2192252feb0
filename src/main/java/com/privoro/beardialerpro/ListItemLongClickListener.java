/*
 * Opens a long-press dialog for a row of the call log or contact list. The dialog is chosen from
 * the list's view id and the row's map entries.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import java.util.HashMap;

class ListItemLongClickListener implements OnItemLongClickListener {
	
	final BearDialerProActivity activity;
	
	ListItemLongClickListener(BearDialerProActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		try {
	    	switch (parent.getId()) {
	    	case R.id.ListView_CallLog: {
	    		HashMap itemMap = (HashMap) activity.callLogItems.get(position);
    			String displayName = (String) itemMap.get("DisplayName");
    			int itemType = (Integer) itemMap.get("ItemType");
    			// Rows without a ContactId get -1. Item types 0 and 2 open the call log dialog,
    			// and type 1 opens the contact dialog with the AddressStr entry; any other type
    			// opens nothing.
    			int contactId = itemMap.containsKey("ContactId") ? (Integer) itemMap.get("ContactId") : -1;
    			String location = (String) itemMap.get("Location");
    			String address = (String) itemMap.get("AddressStr");
    			if (itemType == 0 || itemType == 2) {
    				activity.showCallLogLongPressDialog(displayName, location, contactId);
    			} else if (itemType == 1) {
    				activity.showContactLongPressDialog(displayName, location, address, contactId);
    			}
	        	break;
	        }
	    	case R.id.ListView_Contact: {
	    		HashMap itemMap = (HashMap) activity.contactItems.get(position);
    			String displayName = (String) itemMap.get("DisplayName");
    			String location = (String) itemMap.get("Location");
    			// Contact rows that lack a ContactId open no dialog.
    			if (itemMap.containsKey("ContactId")) {
    				int id2 = (Integer) itemMap.get("ContactId");
    				String address = (String) itemMap.get("AddressStr");
    				activity.showContactLongPressDialog(displayName, location, address, id2);
    			}
	        	break;
	        }
    		default:
    			break;
	    	};	        	
        } catch (Exception e) {
	        e.printStackTrace();
        }
		// Returning true, even after a caught exception or for an unknown list, marks the long
		// press as consumed, so the list does not also treat it as a normal click.
		return true;
	}

}
