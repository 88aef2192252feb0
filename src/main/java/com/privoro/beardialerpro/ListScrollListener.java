/*
 * Shows a date hint while the call log list is being scrolled. Scroll events send the first
 * visible row's DateStr to the activity's handler, which writes it into the hint. Scroll state
 * changes swap the hint with the header navigation bar.
 */
package com.privoro.beardialerpro;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import java.util.HashMap;

class ListScrollListener implements OnScrollListener {
	
	final BearDialerProActivity activity;
	
	ListScrollListener(BearDialerProActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		try {
	    	// The hint is updated only while it is visible and after dateFormat is set, which
	    	// happens when the service connects. A first visible index past the end of
	    	// callLogItems is skipped.
	    	if (activity.callLogScrollHint.getVisibility() == View.VISIBLE &&
	    			activity.callLogItems != null &&
	    			activity.dateFormat != null &&
	    			activity.callLogItems.size() > firstVisibleItem) {
	    		HashMap itemMap = (HashMap) activity.callLogItems.get(firstVisibleItem);
	        	if (itemMap != null) {
	        		String dateStr = (String) itemMap.get("DateStr");
	        		if (dateStr != null && !"".equals(dateStr)) {
	        			Message msg = new Message();
	        			// handled by the activity's handler: update the scroll hint text
	        			msg.what = 129;
	        			// The list id goes in arg1 so that the handler applies the text only when
	        			// it matches callLogListView.
	        			msg.arg1 = activity.callLogListView.getId();
	        			msg.obj = dateStr;
	        			activity.viewHelper.sendMessage(msg);
	        		}
	        	}
	    	}	    	
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fling and touch scroll both show the hint in place of the header bar, but only when the
		// hint is hidden; idle restores the header bar and hides the hint.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			try {
				if (activity.callLogScrollHint.getVisibility() == View.GONE) {
					activity.callLogScrollHint.setVisibility(View.VISIBLE);
					activity.callLogHeaderNavLayout.setVisibility(View.GONE);
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			try {
				activity.callLogScrollHint.setVisibility(View.GONE);
				activity.callLogHeaderNavLayout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			try {
				if (activity.callLogScrollHint.getVisibility() == View.GONE) {
					activity.callLogScrollHint.setVisibility(View.VISIBLE);
					activity.callLogHeaderNavLayout.setVisibility(View.GONE);
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
