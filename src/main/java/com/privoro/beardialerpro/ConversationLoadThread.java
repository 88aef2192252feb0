/*
 * Background loader for one SMS conversation. It sums message counts over every conversation
 * matching the display name, claims the shared loadThreadId, loads up to messageLimit messages for
 * that address and turns each into a row map. The row list is posted to the activity's handler
 * with what 125, and the scroll position and mode ride along unchanged in arg1 and arg2. A newer
 * thread that overwrites loadThreadId makes an older one quit at its next check, so only the
 * latest load posts rows.
 */
package com.privoro.beardialerpro;

import android.os.Message;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.model.ContactItem;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.model.SmsItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

class ConversationLoadThread extends Thread {
	final BearDialerProSmsDetailActivity activity;
	private final String displayName;
	private final int scrollPosition;
	private final int scrollMode;
    /**
     * Passed to loadMessagesByAddress as the cap on how many messages are read.
     */
    private final int messageLimit;
	ConversationLoadThread(BearDialerProSmsDetailActivity activity, String displayName,
	        int messageLimit, int scrollPosition, int scrollMode) {
		this.activity = activity;
		this.displayName = displayName;
		this.messageLimit = messageLimit;
		this.scrollPosition = scrollPosition;
		this.scrollMode = scrollMode;
	}
	public void run() {
        // The static total is reset, then summed over every matching conversation; a null session,
        // SmsUtil, set or entry adds nothing, leaving the total at 0.
        BearDialerProSmsDetailActivity.totalMessageCount = 0;
        if (activity.smsSession != null) {
	        SmsUtil smsUtil = activity.smsSession.getSmsUtil();
	        if (smsUtil != null) {
		        HashSet<ContactItem> conversations =
		                smsUtil.findConversations(displayName);
		        if (conversations != null) {
		                Iterator<ContactItem> iter =
		                	conversations.iterator();
		                while (iter.hasNext()) {
		                	ContactItem conversation = iter.next();
		                	if (conversation != null) {
		                		BearDialerProSmsDetailActivity.totalMessageCount += conversation.getMessageCount();
		                	}
		                }
		        }
	        }
        }
        
		long id = Thread.currentThread().getId();
		// a newer load replaces this id, which makes this one stop
		BearDialerProSmsDetailActivity.loadThreadId = id;
	    String TAG = "BearDialerProSmsConversationActivity";
	    ArrayList<HashMap<String, Object>> listDataTmp = 
	    		new ArrayList<HashMap<String, Object>>();
	    // A null or empty name exits after the id was claimed, so it still makes any older load
	    // stop, but it posts nothing.
	    if (displayName == null || "".equals(displayName)) return;
	    
	    if (activity.smsSession == null) return;
	    SmsUtil smsUtil = activity.smsSession.getSmsUtil();
	    if (smsUtil == null) return;
	    
	    // If another thread claimed the id since the line above, this one exits before marking
	    // anything read.
	    if (BearDialerProSmsDetailActivity.loadThreadId != id) {
	    	DebugLog.logDebug(TAG, "###### Break ## in refreshSmsConversation()");
	    	return;
	    }
	    
	    SmsUtil.currReadThreadId = id;
	    // Copied into a local so the comparison below uses this thread's snapshot, even if the
	    // static total is reset later.
	    int originalSize = BearDialerProSmsDetailActivity.totalMessageCount;
	    smsUtil.markAddressRead(activity, displayName);
	    ArrayList<SmsItem> listSmsItem =
	    		smsUtil.loadMessagesByAddress(displayName, this.messageLimit,
		    			true, id, SettingsStore.identifyIpPrefix);
		    
	    DebugLog.logDebug(TAG, "### listSmsItem == null ? "
				    	+ (listSmsItem == null));
	    // A null list posts nothing, so the UI keeps whatever rows it already shows.
	    if (listSmsItem != null) {
    	activity.smsSession.watchConversations(displayName);
    		
		    DebugLog.logDebug(TAG, "### after loading, listSmsItem.size() = "
				    	+ listSmsItem.size());
		    // A show-all header row goes first only when the conversation has more than 100
		    // messages and fewer were loaded; e.g. a total of 250 with 100 loaded adds a header
		    // carrying MessageCount 250, while a total of 80 never adds one.
		    if (originalSize > 100
			    && listSmsItem.size() < originalSize) {
			    DebugLog.logDebug(TAG, "## adding isShowAllButton");
			    HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("IsShowAll", true);
				map.put("MessageCount", originalSize);
				listDataTmp.add(map);
		    }
		    
			// Both formats are built once per load rather than once per message.
			DateFormat dayFormat =
				BearActivityHelper.createDateFormat(0, SettingsStore.dayFormat, 0, 0);
			DateFormat timeFormat =
				BearActivityHelper.createDateFormat(0, 0, SettingsStore.timeFormat, 0);
			java.util.Iterator<SmsItem> iter = listSmsItem.iterator();
			while (iter.hasNext()) {
				// Checked before every message, so a superseded load stops mid-list and posts no
				// partial rows.
				if (BearDialerProSmsDetailActivity.loadThreadId != id) {
					DebugLog.logDebug(TAG, "###### Break ## in refreshSmsConversation()");
					return;
				}
				
			    SmsItem smsItem = iter.next();
				long date = smsItem.getDate();
			    smsItem.getId();
			    String dateStr = BearActivityHelper.formatDateTime(
			    		dayFormat, timeFormat, new java.sql.Date(date));
				// Each row holds the item, the raw millis, the formatted string and the activity;
				// IsShowAll false tells it apart from the header row.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("BearSmsItem", smsItem);
				map.put("Date", date);
				map.put("DateStr", dateStr);
			    map.put("Context", activity);
			    map.put("IsShowAll", false);
				listDataTmp.add(map);
			}
		    	
	        DebugLog.logDebug(TAG, "Thread in refreshSmsConversation ends");
	        // The finished list is handed over whole to the activity's handler, which processes it
	        // on the handler's own thread rather than this worker.
	        Message msg = new Message();
	        msg.what = 125;
			msg.obj = listDataTmp;
			msg.arg1 = this.scrollPosition;
			msg.arg2 = this.scrollMode;
			activity.handler.sendMessage(msg);
			DebugLog.logDebug(TAG, "after sending MESSAGE_WHAT_REFRESH_SMS_CONVERSATION_LISTVIEW, listDataTmp = " + listDataTmp.size());
	    }
	}
}
