/*
 * Holds the row views that CallLogDiaryAdapter looks up once per inflated row and keeps in the
 * row's tag.
 */
package com.privoro.beardialerpro.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CallLogDiaryViewHolder{
	RelativeLayout containerLayout;
	LinearLayout contentLayout;
	
	ImageView rightTypeIcon;
	ImageView leftTypeIcon;
	
	TextView bodyView;
	
	public CallLogDiaryViewHolder() {
	}
}
