/*
 * Caches a theme row's preview, in-use icon and name views.
 */
package com.privoro.beardialerpro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ThemeViewHolder {
	ImageView previewImage;
	ImageView usingIcon;
	TextView nameText;
}
