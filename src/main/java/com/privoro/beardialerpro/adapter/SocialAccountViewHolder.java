/*
 * Caches a social account row's label and icon views.
 */
package com.privoro.beardialerpro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SocialAccountViewHolder {
	TextView accountText;
	ImageView iconView;
}
