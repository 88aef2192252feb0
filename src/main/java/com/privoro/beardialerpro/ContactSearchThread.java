/*
 * Background search that matches the call log by the raw number and the contacts by the normalized
 * number. It merges the two lists with one added entry per display name and hands the result to
 * the activity's view helper as message 117. The static BearDialerProActivity.threadId marks the
 * newest search. A thread that is no longer the newest still sends its message, but with a null
 * list.
 */
package com.privoro.beardialerpro;

import android.graphics.Color;
import android.os.Message;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

class ContactSearchThread extends Thread {
	final BearDialerProActivity activity;

	private final String number;
	private final String normalizedNumber;

	ContactSearchThread(BearDialerProActivity activity, String number, String normalizedNumber) {
		this.activity = activity;
		this.number = number;
		this.normalizedNumber = normalizedNumber;
	}



	@SuppressWarnings("unchecked")
	public void run() {
        try {
        	HashSet<String> displayNames = null;
        	ArrayList<HashMap<String, String>> contactResults = null;
        	ArrayList<HashMap<String, String>> callLogResults = null;
        	ArrayList<HashMap<String, String>> results = null;
    		// The match highlight color comes from the theme's search_match attribute and falls
    		// back to black.
    		int highlightColor = BearActivityHelper.getThemeColor(activity, R.attr.search_match, Color.BLACK);
    		long threadId = getId();

	    	if (activity.serviceProvider != null) {
		    	ContactRepository contactRepository = activity.serviceProvider.getContactRepository();
		    	displayNames = new HashSet();
		    	callLogResults = activity.serviceProvider.getCallLogManager().search(number, threadId, highlightColor);
		    	
		    	if (callLogResults != null) {
			    	for (HashMap<String, String> map : callLogResults) {
			    		String displayName = map.get("DisplayName");
			    		// Only names are gathered here. Call-log rows with a repeated name all
			    		// stay in the list.
			    		if (!displayNames.contains(displayName)) {
			    			displayNames.add(displayName);
			    		}
			    	}
		    	}

		    	contactResults = contactRepository.search(normalizedNumber, threadId, highlightColor);
		    	results = contactResults;
		    	
		    	if (callLogResults != null) {
			    	// Contact rows are appended after the call-log rows unless their name was
			    	// already seen. Example: call log A, B and contacts A, C give A (from the call
			    	// log), B, C.
			    	for (HashMap<String, String> map : contactResults) {
			    		String displayName = map.get("DisplayName");
			    		if (!displayNames.contains(displayName)) {
			    			displayNames.add(displayName);
			    			callLogResults.add(map);
			    		}
			    	}

			    	results = callLogResults;
		    	}
	    	}
	    	
			// With no serviceProvider, results stays null and no message is sent.
			if (results != null) {
				Message msg = new Message();
		        msg.what = 117;
				
		        if (threadId == BearDialerProActivity.threadId) {
		        	msg.obj = results;
		        } else {
		        	msg.obj = null;
		        }

		    	msg.arg1 = 1;
                activity.viewHelper.sendMessage(msg);
			}
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
}
