/*
 * Dispatches the slide show's bottom-bar buttons. Call, IP call and message each go to a
 * BearActivityHelper action for the static BearDialerProSmsMmsSlideShow.displayName, using the
 * activity's service controller.
 */
package com.privoro.beardialerpro;

import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class SlideShowButtonListener implements View.OnClickListener {

	final BearDialerProSmsMmsSlideShow activity;

	SlideShowButtonListener(BearDialerProSmsMmsSlideShow activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		try {
			
			// Other view ids do nothing, and any exception from the helpers is printed rather than
			// propagated.
			switch (v.getId()) {
				
			case R.id.ImageView_MmsSlide_Bottom_Call:
				
				BearActivityHelper.showNumberChoices(activity, activity.controller, BearDialerProSmsMmsSlideShow.displayName, true);
				break;
				
			case R.id.ImageView_MmsSlide_Bottom_IPCall:
				
				BearActivityHelper.showIpDialByName(activity, activity.controller, BearDialerProSmsMmsSlideShow.displayName);
				break;
				
			case R.id.ImageView_MmsSlide_Bottom_Message:
				
				BearActivityHelper.sendSmsByConversationName(activity, activity.controller, BearDialerProSmsMmsSlideShow.displayName, true);
				break;	
				
			default:
				
				break;
			}
			
		}
		catch (Exception e) {
			
			e.printStackTrace();
		}
	}

}
