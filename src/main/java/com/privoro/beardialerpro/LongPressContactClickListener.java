package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.HashMap;

class LongPressContactClickListener implements View.OnClickListener {
    final BearDialerProSmsDetailActivity activity;
    private final AlertDialog dialog;
    private final boolean hasLimit;
    private final String key;
    private final String number;
	LongPressContactClickListener(BearDialerProSmsDetailActivity activity,
            AlertDialog dialog,
            boolean hasLimit,
            String key,
            String number) {
	    this.activity = activity;
	    this.dialog = dialog;
	    this.hasLimit = hasLimit;
	    this.key = key;
	    this.number = number;
    }
	@Override
    public void onClick(View v) {
		try {
		    dialog.dismiss();
			if (hasLimit) {
				if (activity.smsSession != null) {
					if (!BearDialerProService.storesReady) return;
					ContactRepository db = activity.smsSession.getContactRepository();
					if (db != null) {
						HashMap<String, Integer> infoMap = db.getIdByName();
						if (infoMap != null) {
							if (infoMap.containsKey(key)) {
								int id = infoMap.get(key);
								BearActivityHelper.showContactDetail(activity, id);
							}
						}
					}
					
				}
			}
			else {
                BearActivityHelper.showAddContactPrompt(activity,
        			activity.smsSession, number);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
