/*
 * Lists social network accounts. Each row map holds a SocialNetwork under "BearSocialAccountItem",
 * whose label fills the text and whose order picks the icon. Icons are tinted with the theme color
 * read once in the constructor, and row views are recycled through a SocialAccountViewHolder kept
 * in the view's tag.
 */
package com.privoro.beardialerpro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.model.SocialNetwork;

import java.util.List;
import java.util.Map;

public class SocialAccountAdapter extends SimpleAdapter {
    private Context context;
    private List items;
    private int layoutResId;
    private String[] fromKeys;
    private int[] toIds;
    private LayoutInflater inflater; 
    
    /**
     * Blue until the constructor reads the theme_color attribute, which also falls back to blue.
     */
    int tintColor = Color.BLUE;
    private SocialAccountViewHolder viewHolder;
    
    public SocialAccountAdapter(Context context, List items, int layoutResId, String[] fromKeys, int[] toIds) {
		super(context, items, layoutResId, fromKeys, toIds);
        try {
    		this.context = context;
    		this.items = items;
    		this.layoutResId = layoutResId;
    		this.fromKeys = fromKeys;
    		this.toIds = toIds;
    		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		tintColor = BearActivityHelper.getThemeColor(context, R.attr.theme_color, Color.BLUE);

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
	}	
    
    /**
     * Reuses convertView with its tagged holder or inflates a new row; exceptions are printed and
     * the view reached so far is returned.
     */
    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
    	View returnedView = null;
    	    	
    	try {
    		returnedView = convertView;
    		if (returnedView != null) {
    			viewHolder = (SocialAccountViewHolder) convertView.getTag();
    		}
    		else {
        		viewHolder = new SocialAccountViewHolder();
        		returnedView = LayoutInflater.from(context).inflate(this.layoutResId, parent, false);

        		viewHolder.accountText = (TextView)returnedView.findViewById(R.id.TextView_SocialAcountItem_Account);
        		viewHolder.iconView = (ImageView)returnedView.findViewById(R.id.ImageView_SocialAcountItem_Icon);
        		returnedView.setTag(viewHolder);

    		}
    		
            SocialNetwork tempSocialNetwork = (SocialNetwork) ((Map) items.get(position)).get("BearSocialAccountItem");
    		// The tint is applied before the null check, so rows without an account still get it.
    		viewHolder.iconView.setColorFilter(tintColor);
            if (tempSocialNetwork != null) {
            	String label = tempSocialNetwork.getLabel();
            	int order = tempSocialNetwork.getOrder();
            	// Only order 1 sets an icon; for any other order a recycled view keeps the icon it
            	// last showed.
            	switch (order) {
            	case 1:
            		viewHolder.iconView.setImageResource(R.drawable.header_twitter);
            		break;
            	}
            	// A null label becomes an empty string so a recycled row shows no old account.
            	if (label != null) {
            		viewHolder.accountText.setText(label);
            	}
            	else {
            		viewHolder.accountText.setText("");
            	}
            }



    	}
    	catch (Exception ex) {
            ex.printStackTrace();
    	}
    	return returnedView;
    }


}
