/*
 * Caches a contact row's name, location and photo views for each inflated view.
 */
package com.privoro.beardialerpro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder
{
    TextView nameText;
    TextView locationText;
    ImageView photoView;
}
