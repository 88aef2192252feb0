/*
 * Applies UI updates keyed by message code on the thread of this handler's looper. The codes
 * toggle the contact bottom bar, open call or SMS screens for an AddressEntry, refill the call log
 * or contact rows, rerun the call log query, and write the scroll hint text. Unknown codes and a
 * null activity do nothing, and any exception is printed.
 */
package com.privoro.beardialerpro;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.model.AddressEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class MainHandler extends Handler {
	
	private final WeakReference activityRef;
	private BearDialerProActivity activity;
		
	public MainHandler(BearDialerProActivity activity) {
		this.activityRef = new WeakReference(activity);
		// The activity is read from the weak reference once, here, and every message then uses
		// this field rather than the reference.
		this.activity = (BearDialerProActivity) activityRef.get();
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			if (this.activity != null) {
				switch (msg.what) {
				case 114: {
	        		// An arg1 of 1 shows the bar; any other value hides it.
	        		if (msg.arg1 == 1) {
	        			activity.contactBottomLayout.setVisibility(View.VISIBLE);
	                } else {
	                	activity.contactBottomLayout.setVisibility(View.GONE);
	                }
	                break;
	            }
	        	case 115: {
	        		AddressEntry addressData = (AddressEntry) msg.obj;
	        		if (addressData != null) {
	        			BearActivityHelper.showCallConfirmDialog(activity,
    							activity.serviceProvider, addressData.getDisplayName(),
    							addressData.getNumber(), addressData.getLocation(), 0, true);
	        		}	        		
	        		break;
	        	}
	        	case 116: {
	        		AddressEntry addressData = (AddressEntry) msg.obj;
	        		if (addressData != null) {
	        			String address = addressData.getNumber();
	        			if (address != null) {
	        				BearActivityHelper.sendSms(activity.getBaseContext(), address);
	        			}
	        		}
	        		break;
	        	}
	        	case 117: {
	        		ArrayList dataList = (ArrayList) msg.obj;
	        		if (dataList != null) {
	        			// The activity's own list is cleared and refilled row by row rather than
	        			// replaced, then the adapter is told to redraw, and an arg1 of 1 also
	        			// scrolls to the top. A null list leaves the rows unchanged.
	        			activity.callLogItems.clear();
	        			Iterator i  = dataList.iterator();
	        			HashMap item;
	        			while (i.hasNext()) {
	        				item = (HashMap) i.next();
	        				activity.callLogItems.add(item);
	        			}
	        			activity.callLogAdapter.notifyDataSetChanged();
	        			if (msg.arg1 == 1) {
	        				activity.callLogListView.setSelection(0);
	        			}
	        		}
	        		break;
	        	}
	        	case 118: {
	        		// Reruns the call log query with the activity's static callLogNumber, passing
	        		// arg1 == 1 as the flag.
	        		activity.refreshCallLog(BearDialerProActivity.callLogNumber,
	        				msg.arg1 == 1 ? true : false);
	        		break;
	        	}
	        	case 119: {
	        		ArrayList dataList = (ArrayList) msg.obj;
	        		if (dataList != null) {
	        			activity.contactItems.clear();
	        			Iterator i  = dataList.iterator();
	        			HashMap item;
	        			while (i.hasNext()) {
	        				item = (HashMap) i.next();
	        				activity.contactItems.add(item);
	        			}
	        			activity.contactAdapter.notifyDataSetChanged();
	        			// Unlike code 117, a contact refill always scrolls back to the first row.
	        			activity.contactListView.setSelection(0);	
	        		}
	        		break;
	        	}
	        	case 129: {
        			String dateStr = (String) msg.obj;
        			if (msg.arg1 == activity.callLogListView.getId()) {
        				activity.callLogScrollHint.setText(dateStr);
        			}
	        		break;
	        	}
				}
			}
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

}
