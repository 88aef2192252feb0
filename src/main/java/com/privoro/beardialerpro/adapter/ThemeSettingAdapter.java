/*
 * Lists themes as rows with a preview image, a name and an in-use marker, taken from each row
 * map's "Name", "ResourceId" and "IsUsing" entries. Row views are recycled through a
 * ThemeViewHolder kept in the view's tag.
 */
package com.privoro.beardialerpro.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privoro.beardialerpro.R;

import java.util.List;
import java.util.Map;

public class ThemeSettingAdapter extends SimpleAdapter {
    private Context context;
    private List items;
    private int layoutResId;
    private String[] fromKeys;
    private int[] toIds;
    private LayoutInflater inflater; 
    private ThemeViewHolder viewHolder;
    private ContentResolver contentResolver;
    private int titleColor = Color.rgb(153, 153, 153);
	
    /**
     * Unlike getView, the constructor catches nothing, so an exception while reading the context
     * or theme reaches the caller.
     */
    public ThemeSettingAdapter(Context context, List items, int layoutResId, String[] fromKeys, int[] toIds) {
		super(context, items, layoutResId, fromKeys, toIds);
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
        this.fromKeys = fromKeys;
        this.toIds = toIds;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentResolver = context.getContentResolver();
        this.titleColor = BearActivityHelper.getThemeColor(context, R.attr.table_title, Color.rgb(153, 153, 153));
    }
    
    /**
     * Reuses convertView with its tagged holder or inflates a new row; errors are printed and the
     * view reached so far is returned.
     */
    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
    	View returnedView = null;
    	    	
    	try {
    		returnedView = convertView;
    		if (returnedView != null) {
    			viewHolder = (ThemeViewHolder) convertView.getTag();
    		}
    		else {
        		viewHolder = new ThemeViewHolder();
        		returnedView = LayoutInflater.from(context).inflate(this.layoutResId, parent, false);

        		viewHolder.previewImage = (ImageView)returnedView.findViewById(R.id.ImageView_ThemeSetting_Preview);
        		viewHolder.usingIcon = (ImageView)returnedView.findViewById(R.id.ImageView_ThemeSetting_IsUsing);
        		viewHolder.nameText = (TextView)returnedView.findViewById(R.id.TextView_ThemeSetting_Name);

        		returnedView.setTag(viewHolder);

    		}

    		String name = (String) ((Map) items.get(position)).get("Name");
    		// "ResourceId" and "IsUsing" must both be present: they are unboxed, so a missing one
    		// throws before any view is touched, and the recycled view is returned unchanged.
    		int resourceId = (Integer) ((Map) items.get(position)).get("ResourceId");
    		boolean isUsing = (Boolean) ((Map) items.get(position)).get("IsUsing");
    		// Null or empty names clear the text so a recycled row shows no old name.
    		if (name != null && !"".equals(name)) {
        		viewHolder.nameText.setText(name);
    		}
    		else {
        		viewHolder.nameText.setText("");
    		}
    		
    		// The integer is used directly as a drawable resource id for the preview.
    		viewHolder.previewImage.setImageResource(resourceId);
			
    		if (isUsing) {
    			viewHolder.usingIcon.setVisibility(View.VISIBLE);
    		}
    		else {
    			viewHolder.usingIcon.setVisibility(View.GONE);
    		}

        

    	}
    	catch (Exception ex) {
            ex.printStackTrace();
    	}
    	return returnedView;
    }

}
