/*
 * Closes a call log detail dialog and then acts on the captured entry. When a contact exists, it
 * opens that contact's detail; otherwise it offers to add the number as a new contact.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.HashMap;

class ConfirmActionClickListener implements OnClickListener {
	
	final BearDialerProCallLogDetailActivity activity;
	private final AlertDialog dialog;
	private final boolean contactExists;
	private final String displayName;
	private final String number;
	
	/**
	 * contactExists selects the branch taken in onClick and is fixed when the listener is built.
	 */
	ConfirmActionClickListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog,
			boolean contactExists, String displayName, String number) {
		this.activity = activity;
		this.dialog = dialog;
		this.contactExists = contactExists;
		this.displayName = displayName;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		try {
	    	dialog.dismiss();
	    	if (contactExists) {
	    		// Contact detail opens only when the service is bound, its stores are ready and
	    		// displayName maps to an id; otherwise the click just closes the dialog.
	    		if (activity.serviceBinder != null && BearDialerProService.storesReady) {
			    	ContactRepository contactRepository = activity.serviceBinder.getContactRepository();
			    	if (contactRepository != null) {
			    		HashMap idByName = contactRepository.getIdByName();
			    		// Only the exact displayName key is looked up, so a name stored under
			    		// different spelling or case opens nothing.
			    		if (idByName != null && idByName.containsKey(displayName)) {
			    			int contactId = (Integer) idByName.get(displayName);
				    		BearActivityHelper.showContactDetail(activity, contactId);
			    		}
			    	}
	    		}
	    	} else {
	    		// This branch makes none of the binder or storesReady checks made above; it passes
	    		// serviceBinder as it stands and only the number, not displayName.
	    		BearActivityHelper.showAddContactPrompt(activity,
    					activity.serviceBinder, number);
	    	}
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

}
