/*
 * Click handler for the theme screen whose switch has only a default branch, so clicks do nothing;
 * exceptions are printed.
 */
package com.privoro.beardialerpro;

import android.view.View;

class ThemeClickListener implements View.OnClickListener {
	final BearDialerProSettingThemeActivity activity;
	
	ThemeClickListener(BearDialerProSettingThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
		try {
	        switch (v.getId()) {
	        
	        default:
	        	break;
	        }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
    }
}
