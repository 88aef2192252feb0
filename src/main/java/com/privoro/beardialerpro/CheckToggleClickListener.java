/*
 * Flips the call-confirm setting on each click, saves it through SettingsStore, and redraws the
 * given check image to match.
 */
package com.privoro.beardialerpro;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.privoro.beardialerpro.model.SettingsStore;

// Auxiliary listener for BearDialerProActivity.
class CheckToggleClickListener implements OnClickListener {
	
	final BearDialerProActivity activity;
	private final ImageView checkImage;
	
	CheckToggleClickListener(BearDialerProActivity activity, ImageView checkImage) {
		this.activity = activity;
		this.checkImage = checkImage;
	}

	@Override
	public void onClick(View v) {
		try {
	    	boolean newValue = !SettingsStore.isCallConfirm;
	    	SettingsStore.isCallConfirm = newValue;
	    	SettingsStore.saveCallConfirm(activity);
	    	
			// After the setting turns on, the unchecked image with a grey filter is shown. After
			// it turns off, the checked image is shown, tinted with the activity's theme color.
			if (newValue) {
				checkImage.setImageResource(R.drawable.check_001_unchecked);
				checkImage.setColorFilter(Color.GRAY);
			} else {
				checkImage.setImageResource(R.drawable.check_001_checked);
				checkImage.setColorFilter(activity.themeColor);
			}
        } catch (Exception e) {
	        e.printStackTrace();
        }		
	}

}
