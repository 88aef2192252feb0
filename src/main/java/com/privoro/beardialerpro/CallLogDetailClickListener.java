/*
 * Handles taps on the bottom bar of the call log detail screen, dispatching by view id. The type
 * button opens a type dialog, and the IP call, call and message buttons act on the activity's
 * static currentDisplayName. The menu button opens the context menu.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.view.View.OnClickListener;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

// Auxiliary listener for BearDialerProCallLogDetailActivity.
class CallLogDetailClickListener implements OnClickListener {
	
	final BearDialerProCallLogDetailActivity activity;
	
	CallLogDetailClickListener(BearDialerProCallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
    	try {
    		switch (v.getId()) {

    		case R.id.ImageView_CallLogDetail_Bottom_Type:
    			// A displayType of 0 opens dialog type 1; any other value is shifted by 3, so a
    			// displayType of 2 opens type 5.
    			if (BearDialerProCallLogDetailActivity.displayType == 0) {
        			activity.showActivityTypeDialog(1);
    			} else {
        			activity.showActivityTypeDialog(BearDialerProCallLogDetailActivity.displayType+3);
    			}        		
    			break;

    		case R.id.ImageView_CallLogDetail_Bottom_IPCall:
        		BearActivityHelper.showIpDialByCallLogName(activity, activity.serviceBinder,
        				BearDialerProCallLogDetailActivity.currentDisplayName);
    			break;

    		case R.id.ImageView_CallLogDetail_Bottom_Call:
        		BearActivityHelper.showNumbersForName(activity, activity.serviceBinder,
        				BearDialerProCallLogDetailActivity.currentDisplayName, true);
    			break;

    		case R.id.ImageView_CallLogDetail_Bottom_Message:
        		BearActivityHelper.sendSmsByName(activity, activity.serviceBinder,
        				BearDialerProCallLogDetailActivity.currentDisplayName, true);
    			break;
    			
    		case R.id.ImageView_CallLogDetail_Bottom_Menu:
    			activity.showContextMenu();
    			break;
	        	
	        // Ids not listed are ignored, and an exception from any helper is caught and printed,
	        // so the tap then has no further effect.
	        default:
	        	break;
			}
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}

}
