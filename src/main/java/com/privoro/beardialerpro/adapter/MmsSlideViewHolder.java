/*
 * Caches a slide row's image and text views for reuse.
 */
package com.privoro.beardialerpro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MmsSlideViewHolder {

	ImageView imageView;
	TextView textView;

}
