/*
 * Opens a tapped slide's thumbnail in an external image viewer. The clicked position selects a map
 * in the activity's slideItems, the map's "SlideItem" entry gives the MediaItem, and that item's
 * thumbnail URI is sent as an ACTION_VIEW intent.
 */
package com.privoro.beardialerpro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.model.MediaItem;

import java.util.HashMap;

class SlideItemClickListener implements AdapterView.OnItemClickListener {

	final BearDialerProSmsMmsSlideShow activity;

	SlideItemClickListener(BearDialerProSmsMmsSlideShow activity) {

		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int pos, long arg3) {
		
		try {

			DebugLog.logDebug("BearDialerProSmsMmsSlideShow", "position = "+pos);
			
			// A position past the end of the list, or an entry without a media item or URI, does
			// nothing.
			if (pos < activity.slideItems.size()) {

				HashMap<String, Object> slideData = (HashMap<String, Object>) activity.slideItems.get(pos);
				final MediaItem mediaItem = (MediaItem) slideData.get("SlideItem");
				
				if (mediaItem != null) {
					
					final Uri uri = mediaItem.getThumbnailUri();
					DebugLog.logDebug("BearDialerProSmsMmsSlideShow", "uri = "+uri);
					
					if (uri != null) {
						
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "image/*");
						// Grants the receiving viewer read access to the URI so it can open
						// content it could not read on its own.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

						activity.startActivity(intent);
					}
				}
			}
		}
		catch (Exception e) {

			e.printStackTrace();
		}
	}
}
