/*
 * Lets a drag on the alphabet slide bar scroll the contact list. A down event records the bar's
 * screen bounds, its letter height and the section index. Later move events reuse these to map the
 * finger to a letter, show it in the hint and jump the list. An up event hides the hint.
 */
package com.privoro.beardialerpro;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.privoro.beardialerpro.calllog.T9Tables;

import java.util.HashMap;

class IndexTouchListener implements OnTouchListener {
	
	final BearDialerProActivity activity;
	private int downX;
	private int downY;
	int[] location;
	int viewTop;
	int viewBottom;
	float heightPerLetter;
	float touchY;
	int letterIndex;
	int selectedIndex;
	String letter;
	HashMap positions;
	
	IndexTouchListener(BearDialerProActivity activity) {
		this.activity = activity;
		location = new int[2];
		heightPerLetter = 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			// Without a bound service every event is ignored, but onTouch still returns true and
			// so consumes it.
			if (activity.serviceProvider != null) {
	        	switch (event.getAction()) {
	        	case MotionEvent.ACTION_DOWN:
	        		BearDialerProActivity.hasLoaded = true;
	        		this.downX = (int) event.getRawX();
	        		this.downY = (int) event.getRawY();
	    			activity.alphabetSlideBar.getLocationOnScreen(location);
	    			viewTop = location[1];
	    			viewBottom = viewTop + activity.alphabetSlideBar.getHeight();
	    			if (T9Tables.currentIndex.length > 0) {
	    				// Example: a bar at screen y 100 with height 260 and 26 index entries
	    				// gives 10 pixels per letter.
	    				heightPerLetter = (float) (viewBottom - viewTop)
	    	        			/ T9Tables.currentIndex.length;
	    			}
	    			positions = activity.serviceProvider.getContactRepository().getSectionIndex();
	        		break;
	        	case MotionEvent.ACTION_MOVE:
	    			BearDialerProActivity.hasLoaded = true;
	    			touchY = event.getRawY();
	    			letterIndex = 0;
	        		if (viewBottom > viewTop) {
	        			if (touchY <= viewTop) {
	        				letterIndex = 0;
	        			} else if (touchY > viewBottom) {
	        				letterIndex = T9Tables.currentIndex.length-1;
	        			} else {
	        				// With that example, a touch at y 155 gives (155-100)/10 = 5. A touch
	        				// exactly at the bottom edge gives 26, one past the end, which the
	        				// clamp after the search pulls back to the last entry.
	        				letterIndex = (int) ((touchY-viewTop)/heightPerLetter);
	        			}
	        		}
	    			selectedIndex = letterIndex;
	    			// Scans forward from the touched letter to the first one that has a section,
	    			// so a letter with no contacts jumps to the next letter that has some. If none
	    			// follows, the last entry is chosen.
	    			while (selectedIndex < T9Tables.currentIndex.length) {
	    				letter = T9Tables.currentIndex[selectedIndex];
	    				if (positions.containsKey(letter)) {
	    					break;
	    				}
	    				selectedIndex++;
	    			}
	    			if (selectedIndex >= T9Tables.currentIndex.length) {
	    				selectedIndex = T9Tables.currentIndex.length-1;
	    			}
	    			if (activity.alphabetHint.getVisibility() != View.VISIBLE) {
	    				activity.alphabetHint.setVisibility(View.VISIBLE);
	    			}
	    			activity.alphabetHint.setText(T9Tables.currentIndex[selectedIndex]);
	    			if (selectedIndex >= 0) {
	    				letter = T9Tables.currentIndex[selectedIndex];
	    				if (positions.containsKey(letter)) {
	    					int newPos = (Integer) positions.get(letter);
	    					if (newPos < activity.contactItems.size()) {
	    						activity.contactListView.setSelection(newPos);	    					
	    					}
	    				}
	    			} else {
	    				activity.contactListView.setSelection(0);	
	    			}
	    			activity.alphabetSlideBar.getLocationOnScreen(location);
	        		break;
	        	case MotionEvent.ACTION_UP:
	        		BearDialerProActivity.hasLoaded = false;
	        		if (activity.alphabetHint.getVisibility() != View.GONE) {
	    				activity.alphabetHint.setVisibility(View.GONE);
	    			}
	        		break;
	        	};
	    	}
        } catch (Exception e) {
	        e.printStackTrace();
        }
		return true;
	}

}
