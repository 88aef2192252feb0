/*
 * Caches one chat row's child views, found once at inflation and stored in the row's tag.
 */
package com.privoro.beardialerpro.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChatViewHolder {
	RelativeLayout bubbleLayout;
	LinearLayout bodyContainer;
	TextView bodyText;
	LinearLayout bottomContainer;
	TextView timeText;
	ImageView statusIcon;
	ImageView contentImage;
}
