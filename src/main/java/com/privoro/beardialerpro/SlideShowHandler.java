/*
 * Main-thread handler for the slide show. Message 132 carries a list of item maps, which replaces
 * the activity's slideItems and refreshes the adapter. When arg1 is 1, the list is also scrolled
 * to its top.
 */
package com.privoro.beardialerpro;

import android.os.Handler;
import android.os.Message;

import com.privoro.beardialerpro.calllog.DebugLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

class SlideShowHandler extends Handler {

	private WeakReference activityRef;	
	private BearDialerProSmsMmsSlideShow activity;
	
	public SlideShowHandler(BearDialerProSmsMmsSlideShow activity) {
		
		activityRef = new WeakReference(activity);	
		// handleMessage reads the activity from this field, which is filled once from the weak
		// reference at construction.
		this.activity = (BearDialerProSmsMmsSlideShow) activityRef.get();
	}

	@Override
	public void handleMessage(Message msg) {

		try {

			if(activity != null) 
			{
				switch (msg.what) 
				{			
				case 132:
				{
					ArrayList<HashMap> items = (ArrayList<HashMap>) msg.obj;
					
					if(items != null) {

						// Clearing before adding makes the list show exactly the delivered items.
						// A null obj leaves the current list untouched.
						activity.slideItems.clear();
						
						for(HashMap item : items) {							
							
							activity.slideItems.add(item);
						}
						activity.slideAdapter.notifyDataSetChanged();
						
						//scroll-to-top flag
						int scrollToTop = msg.arg1;
						DebugLog.logDebug("BearDialerProSmsMmsSlideShow", "### MESSAGE_WHAT_REFRESH_CALLLOG_LISTVIEW_WITH_DATA, seelctPos = " + scrollToTop);
						
						if(scrollToTop == 1) {
							
							//move it to top
							activity.slideList.setSelection(0);
						}
					}
				}
				break;
				
				default:
					break;
				}
			}
		}
		catch (Exception e) {

			e.printStackTrace();
		}
	}
}
