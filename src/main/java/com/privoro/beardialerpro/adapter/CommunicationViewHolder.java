/*
 * Holds one row's child views, found once at inflation and reused through the view's tag.
 */
package com.privoro.beardialerpro.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CommunicationViewHolder
{
    TextView labelText;
    TextView text1;
    ImageView image1;
    
    TextView text2;
    ImageView image2;
    
    RelativeLayout itemLayout;
}
