/*
 * Binds list rows in which each row map supplies a label, a background resource and up to two
 * optional text-and-icon pairs. getView reuses the CommunicationViewHolder stored in each view's
 * tag and inflates and looks up children only for new views. It then shows or hides each pair
 * according to its IsShow flag. SimpleAdapter still provides the row count and items over the same
 * list.
 */
package com.privoro.beardialerpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privoro.beardialerpro.R;

import java.util.List;
import java.util.Map;

public class CommunicationAdapter extends SimpleAdapter{

	private CommunicationViewHolder currentHolder;
	private Context context;
	
	private List data;
	private int layoutResId;
	private String[] fromKeys;
	private int[] toViewIds;

	private LayoutInflater inflater;
		
	/**
	 * Keeps the list so that getView can read each row map directly by its fixed keys.
	 */
	public CommunicationAdapter(Context context, List data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		
		this.context = context;
		this.data = data;
		this.layoutResId = resource;
		this.fromKeys = from;
		this.toViewIds = to;
		
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
			if (view != null) {
				currentHolder = (CommunicationViewHolder) view.getTag();
			} else {
				currentHolder = new CommunicationViewHolder();
				view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
				currentHolder.labelText = (TextView) view.findViewById(R.id.TextView_CommunicationItem_Label);
				currentHolder.text1 = (TextView) view.findViewById(R.id.TextView_CommunicationItem_1);
				currentHolder.image1 = (ImageView) view.findViewById(R.id.ImageView_CommunicationItem_1);
				currentHolder.text2 = (TextView) view.findViewById(R.id.TextView_CommunicationItem_2);
				currentHolder.image2 = (ImageView) view.findViewById(R.id.ImageView_CommunicationItem_2);
				currentHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.RelativeLayout_CommunicationItem);
				view.setTag(currentHolder);
			}

			// Each row map must hold Label, the Booleans IsShow1 and IsShow2, and an Integer
			// BkImageId; a missing flag or id throws on unboxing, and the outer catch returns the
			// view with the remaining fields unbound.
			final String label = (String) ((Map<String, Object>) data.get(position))
					.get("Label");
			final boolean isShow1 = (Boolean) ((Map<String, Object>) data.get(position))
					.get("IsShow1");
			final boolean isShow2 = (Boolean) ((Map<String, Object>) data.get(position))
					.get("IsShow2");
			final int bkImageId = (Integer) ((Map<String, Object>) data.get(position))
					.get("BkImageId");
			
			currentHolder.itemLayout.setBackgroundResource(bkImageId);
			
			currentHolder.labelText.setText(label);
			
			// Str1 and ImageId1 are read only when IsShow1 is true, so a row that hides the pair
			// may omit them. Hiding sets both views to GONE, so a recycled row drops the previous
			// row's pair and frees its space.
			if ( isShow1 ) {
				final String str1 = (String) ((Map<String, Object>) data.get(position))
						.get("Str1");
				final int imageId1 = (Integer) ((Map<String, Object>) data.get(position))
						.get("ImageId1");
				
				currentHolder.text1.setText(str1);
				currentHolder.image1.setImageResource(imageId1);
				
				currentHolder.text1.setVisibility(View.VISIBLE);
				currentHolder.image1.setVisibility(View.VISIBLE);
			} else {
				//hidden...
				currentHolder.text1.setVisibility(View.GONE);
				currentHolder.image1.setVisibility(View.GONE);
			}

			// The second pair follows the same rule with Str2 and ImageId2.
			if ( isShow2 ) {
				final String str2 = (String) ((Map<String, Object>) data.get(position))
						.get("Str2");
				final int imageId2 = (Integer) ((Map<String, Object>) data.get(position))
						.get("ImageId2");
				
				currentHolder.text2.setText(str2);
				currentHolder.image2.setImageResource(imageId2);
				
				currentHolder.text2.setVisibility(View.VISIBLE);
				currentHolder.image2.setVisibility(View.VISIBLE);
			} else {
				//hidden...
				currentHolder.text2.setVisibility(View.GONE);
				currentHolder.image2.setVisibility(View.GONE);
			}
		} catch ( Exception e ) {
			// Failures are printed, and the view is returned as far as it got bound.
			e.printStackTrace();
		}
		
		return view;
	}

}
