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
	private final boolean fromContact;
	private final String key;
	private final String number;
	
	ConfirmActionClickListener(BearDialerProCallLogDetailActivity activity, AlertDialog dialog,
			boolean fromContact, String key, String number) {
		this.activity = activity;
		this.dialog = dialog;
		this.fromContact = fromContact;
		this.key = key;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		try {
	    	// The dialog is dismissed first, so it closes even when nothing else follows.
	    	dialog.dismiss();
	    	if (fromContact) {
	    		// Contact detail opens only when the service is bound and its stores ready and key
	    		// maps to an id; otherwise the click just closes the dialog.
	    		if (activity.serviceBinder != null && BearDialerProService.storesReady) {
			    	ContactRepository cData = activity.serviceBinder.getContactRepository();
			    	if (cData != null) {
			    		HashMap idByName = cData.getIdByName();
			    		if (idByName != null && idByName.containsKey(key)) {
			    			int id2 = (Integer) idByName.get(key);
				    		BearActivityHelper.showContactDetail(activity, id2);
			    		}
			    	}
	    		}
	    	} else {
	    		// Otherwise number is offered as a new contact.
	    		BearActivityHelper.showAddContactPrompt(activity,
    					activity.serviceBinder, number);
	    	}
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

}
