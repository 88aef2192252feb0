package com.privoro.beardialerpro;

import android.graphics.Color;
import android.os.Message;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.ContactRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Searches the call-log cache and the contact store, merges them by display name, and posts the
 * result to the activity's handler.
 */
class ContactSearchThread extends Thread {
	final BearDialerProActivity activity;

	private final String query;
	private final String searchText;

	ContactSearchThread(BearDialerProActivity paramTelephonySmsActivity, String paramString1, String paramString2) {
		activity = paramTelephonySmsActivity;
		query = paramString1;
		searchText = paramString2;
	}



	@SuppressWarnings("unchecked")
	public void run() {
        try {
        	HashSet<String> name_set = null;
        	ArrayList<HashMap<String, String>> list1 = null;
        	ArrayList<HashMap<String, String>> list2 = null;
        	ArrayList<HashMap<String, String>> callLog_list = null;
    		int j = BearActivityHelper.getThemeColor(activity, R.attr.search_match, Color.BLACK);
    		long threadId = getId();

	    	if (activity.serviceProvider != null) {
		    	ContactRepository localQuery = activity.serviceProvider.getContactRepository();
		    	// Cache entries come first. A contact entry is appended only if its display name
		    	// is not already present. Example: cache ["Ann"] and contacts ["Ann","Bob"] give
		    	// ["Ann","Bob"], with Ann taken from the cache.
		    	name_set = new HashSet();
		    	list2 = activity.serviceProvider.getCallLogManager().search(query, threadId, j);
		    	
		    	if (list2 != null) {
			    	for (HashMap<String, String> map : list2) {
			    		String displayName = (String)map.get("DisplayName");
			    		if (!name_set.contains(displayName)) {
			    			name_set.add(displayName);
			    		}
			    	}
		    	}

		    	list1 = localQuery.search(searchText, threadId, j);
		    	// Without cache results, the contact results are sent as they are.
		    	callLog_list = list1;
		    	
		    	if (list2 != null) {
			    	for (HashMap<String, String> map : list1) {
			    		String displayName = (String)map.get("DisplayName");
			    		if (!name_set.contains(displayName)) {
			    			name_set.add(displayName);
			    			list2.add(map);
			    		}
			    	}

			    	callLog_list = list2;
		    	}
	    	}
	    	
			if (callLog_list != null) {
				Message msg = new Message();
		        msg.what = 117;
				
		        // A search whose thread id no longer matches the activity's current one posts null
		        // instead of its list.
		        if (threadId == BearDialerProActivity.threadId) {
		        	msg.obj = callLog_list;
		        } else {
		        	msg.obj = null;
		        }

		    	msg.arg1 = 1;
                activity.viewHelper.sendMessage(msg);
			}
        } catch (Exception localException) {
        	localException.printStackTrace();
        }
	}
}
