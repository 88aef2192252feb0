/*
 * Caches both blocks of a detail row, the call-log views and the message views, so getView looks
 * them up once per inflated view and can toggle either block.
 */
package com.privoro.beardialerpro.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CommDetailViewHolder
{
    RelativeLayout layout;
    TextView bodyText;
    TextView timeText;

    LinearLayout contentLayout;
    ImageView leftTypeIcon;
    ImageView rightTypeIcon;
    ImageView messageStatusIcon;
    ImageView messageImage;
    
    RelativeLayout messageLayout;
    LinearLayout messageContentLayout;
    LinearLayout messageBottomLayout;
    TextView messageBodyText;
    TextView messageTimeText;
}
