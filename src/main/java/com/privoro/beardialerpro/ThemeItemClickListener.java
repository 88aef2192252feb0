/*
 * Applies a theme picked in the theme grid. It reads ThemeId from the tapped item's map, stores
 * and saves it in SettingsStore, then calls recreateIfChanged on the activity.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.widget.AdapterView;

import com.privoro.beardialerpro.model.SettingsStore;

import java.util.HashMap;

class ThemeItemClickListener implements AdapterView.OnItemClickListener {
	final BearDialerProSettingThemeActivity activity;
	
	ThemeItemClickListener(BearDialerProSettingThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		try {
			switch (parent.getId()) {
            case R.id.GridView_SettingTheme:
            	// Positions at or past the end of themeItems are ignored, so a tap on a grid that
            	// no longer matches the list cannot index out of range.
            	if (pos < activity.themeItems.size()) {
	            	@SuppressWarnings("unchecked")
	                HashMap<String,Object> map =
	            		(HashMap<String, Object>)activity.themeItems.get(pos);
	            	int themeId = 
	            		(Integer)map.get("ThemeId");
	            	SettingsStore.themeId = themeId;
	            	SettingsStore.saveThemeId(activity);
	            	SettingsStore.themeId = themeId;
	            	
	            	activity.recreateIfChanged();
            	}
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
