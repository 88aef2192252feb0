package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.HashMap;

class ContactMenuClickListener implements View.OnClickListener {
    final BearDialerProSmsDetailActivity activity;
    private final AlertDialog dialog;
    private final boolean showAll;
	ContactMenuClickListener(BearDialerProSmsDetailActivity activity,
            AlertDialog dialog,
            boolean showAll) {
	    this.activity = activity;
	    this.dialog = dialog;
	    this.showAll = showAll;
    }
	@Override
    public void onClick(View v) {
		try {
		    dialog.dismiss();
			if (activity.smsSession != null) {
				if (!BearDialerProService.storesReady) return;
				if (showAll) {
				    if (activity.smsSession != null) {
				    	if (!BearDialerProService.storesReady) return;
				    	ContactRepository db = activity.smsSession.getContactRepository();
				    	if (db != null) {
				    		HashMap<String, Integer> infoMap = db.getIdByName();
				    		if (infoMap != null) {
				    			if (infoMap.containsKey(BearDialerProSmsDetailActivity.smsDisplayName)) {
				    				int id = infoMap.get(
				    						BearDialerProSmsDetailActivity.smsDisplayName);
				    				BearActivityHelper.showContactDetail(activity, id);
				    			}
				    		}
				    	}
				    }
				}
				else {
				    if (activity.smsSession != null) {
				    	if (!BearDialerProService.storesReady) return;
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
