/*
 * Handles a pick in the SMS diary's month-list dialog. It closes the dialog, then scrolls the
 * month pager to the page whose label matches the chosen entry.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

import java.util.ArrayList;
import java.util.HashMap;

class DiaryTabClickListener implements AdapterView.OnItemClickListener {

	final private AlertDialog dialog;
	private final ArrayList tabLabels;
	final BearDialerProSmsDiaryActivity activity;

	DiaryTabClickListener(BearDialerProSmsDiaryActivity activity, AlertDialog dialog, ArrayList tabLabels) {
		
		this.activity = activity;
		this.dialog = dialog;
		this.tabLabels = tabLabels;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int pos, long arg3) {
		
        try {
        	
        	dialog.dismiss();
        	
        	// pos indexes tabLabels, whose entries are maps that hold the month string under
        	// "Label".
        	if(pos < tabLabels.size()) {
				
        		HashMap<String, Object> tabData = (HashMap<String, Object>) tabLabels.get(pos);
				String targettedLabel = (String)tabData.get("Label");    				
				
				int tabCount = activity.monthPager.getChildCount();
				
				// If the diary's own labels list has the same label at pos, pos is used directly.
				// Otherwise the label is looked up by value, so the dialog list and the pager may
				// differ in order or length.
				if(activity.labels.get(pos).equals(targettedLabel)) {
					
					// In RTL the pages are stored in reverse, so index i is scrolled to as
					// tabCount - i - 1; with 6 pages, index 0 becomes page 5.
					if(pos < activity.monthPager.getChildCount())
						if(BearActivityHelper.isRtl())
							activity.monthPager.scrollToScreen(tabCount - pos - 1);
						else
							activity.monthPager.scrollToScreen(pos);							
				}
				else {
    					
					int targettedIndex = activity.labels.indexOf(targettedLabel);
					if(targettedIndex >= 0 && targettedIndex < activity.monthPager.getChildCount()) {
						
						if(BearActivityHelper.isRtl())
							activity.monthPager.scrollToScreen(tabCount - targettedIndex - 1);
						else
							activity.monthPager.scrollToScreen(targettedIndex);
					}
				}					
			}
        }
        catch (Exception e) {
			
			e.printStackTrace();
		}
	}

}
