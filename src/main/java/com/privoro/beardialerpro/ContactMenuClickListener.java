/*
 * Resolves the conversation's contact from a menu. After closing the dialog, it either opens the
 * existing contact's detail or offers to add smsDisplayName as a new contact, chosen by
 * contactExists. Both paths need the activity's smsSession and the service's storesReady flag. If
 * either is missing, the click ends after the dismissal.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.HashMap;

class ContactMenuClickListener implements View.OnClickListener {
    final BearDialerProSmsDetailActivity activity;
    private final AlertDialog dialog;
    private final boolean contactExists;
	ContactMenuClickListener(BearDialerProSmsDetailActivity activity,
            AlertDialog dialog,
            boolean contactExists) {
	    this.activity = activity;
	    this.dialog = dialog;
	    this.contactExists = contactExists;
    }
	@Override
    public void onClick(View v) {
		try {
		    dialog.dismiss();
			// Nothing more happens without a session, because both the contact repository and the
			// add prompt come from it.
			if (activity.smsSession != null) {
				// The dialog is already closed at this point, so a tap before the stores are ready
				// simply closes the menu.
				if (!BearDialerProService.storesReady) return;
				if (contactExists) {
				    if (activity.smsSession != null) {
				    	if (!BearDialerProService.storesReady) return;
				    	ContactRepository contactRepository = activity.smsSession.getContactRepository();
				    	if (contactRepository != null) {
				    		HashMap<String, Integer> idByName = contactRepository.getIdByName();
				    		if (idByName != null) {
				    			// containsKey is checked first because get returns null for an
				    			// unknown name, and unboxing that null into an int would throw.
				    			// For an unknown name the click does nothing further.
				    			if (idByName.containsKey(BearDialerProSmsDetailActivity.smsDisplayName)) {
				    				int contactId = idByName.get(
				    						BearDialerProSmsDetailActivity.smsDisplayName);
				    				BearActivityHelper.showContactDetail(activity, contactId);
				    			}
				    		}
				    	}
				    }
				}
				else {
				    if (activity.smsSession != null) {
				    	if (!BearDialerProService.storesReady) return;
				    	// On this path the display name itself is what gets offered as the new
				    	// contact's value.
				    	BearActivityHelper.showAddContactPrompt(activity,
				    			activity.smsSession, 
				    			BearDialerProSmsDetailActivity
				    				.smsDisplayName);
				    }
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
