/*
 * Binds contact rows, each with a name, an optional location line and an optional photo, read from
 * a list of maps. The constructor decodes a themed default avatar and creates a
 * ContactPhotoLoader. getView hands each visible photo view to that loader along with the contact
 * URI, the row position and the cache set through setImageCache. Child views are looked up once
 * per inflated view and kept in a ContactViewHolder in the view's tag.
 */
package com.privoro.beardialerpro.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.image.ContactPhotoLoader;
import com.privoro.beardialerpro.image.ImageCache;

import java.util.List;
import java.util.Map;

public class ContactAdapter extends SimpleAdapter{

	private ContactViewHolder currentHolder;
	private Context context;
	
	private List data;
	private int layoutResId;
	private String[] fromKeys;
	private int[] toViewIds;

	private LayoutInflater inflater;
	private ContentResolver contentResolver;
	private ContactPhotoLoader photoLoader;
	private Bitmap defaultAvatar;
	private ImageCache imageCache;
	
	int photoWidth;
	int photoHeight;
	boolean showLocation;
	boolean showContactPhoto;
	
	public ContactAdapter(Context context, List data, int resource,
			String[] from, int[] to ) {
		super(context, data, resource, from, to);
		
		this.context = context;
		this.data = data;
		this.layoutResId = resource;
		this.fromKeys = from;
		this.toViewIds = to;
		
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.contentResolver = context.getContentResolver();

		this.photoLoader = new ContactPhotoLoader(context);
		
		// The avatar resource comes from a theme attribute paired with the bundled default_avatar
		// drawable; it is decoded once and reused as the fallback for every row.
		int defaultAvatarId = BearActivityHelper.getThemeAttrResId( context
		, R.attr.default_avatar, R.drawable.default_avatar );
		this.defaultAvatar = BitmapFactory.decodeResource( context.getResources(), defaultAvatarId );
	}

	/**
	 * Until this is called, imageCache is null, and getView passes whatever it holds at the moment
	 * each row is bound.
	 */
	public void setImageCache( ImageCache imageCache ) {
		this.imageCache = imageCache;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
			if (view != null) {
				currentHolder = (ContactViewHolder) view.getTag();
			} else {
				currentHolder = new ContactViewHolder();
				view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
				currentHolder.nameText = (TextView) view.findViewById(R.id.TextView_ContactItem_Name);
				currentHolder.locationText = (TextView) view.findViewById(R.id.TextView_ContactItem_Location);
				currentHolder.photoView = (ImageView) view.findViewById(R.id.ImageView_ContactItem_Photo);
				view.setTag(currentHolder);
			}

			final String displayName = (String) ((Map<String, Object>) data.get(position))
					.get("DisplayName");
			final String location = (String) ((Map<String, Object>) data.get(position))
					.get("Location");
			// Every row map must carry the Booleans IsDisplayLocation and IsDisplayContactPhoto; a
			// missing one throws on unboxing, and the row is returned only partly bound.
			showLocation = (Boolean) ((Map<String, Object>) data.get(position))
					.get("IsDisplayLocation");
			showContactPhoto = (Boolean) ((Map<String, Object>) data.get(position))
					.get("IsDisplayContactPhoto");

			currentHolder.nameText.setText(displayName);
			
			// FontSizeOfName is optional, given in pixels, and applied to both the name and the
			// location only when positive; when the key is absent or the value is not positive, a
			// recycled view keeps whatever size it was last given.
			if ( ((Map<String, Object>) data.get(position)).containsKey("FontSizeOfName") ) {
				int fontSize = (Integer) ((Map<String, Object>) data.get(position)).get("FontSizeOfName");
				if ( fontSize > 0 ) {
					currentHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
					currentHolder.locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				}
			}
			
			if ( location != null && showLocation ) {
				currentHolder.locationText.setVisibility(View.VISIBLE);
				currentHolder.locationText.setText(location);
			} else {
				currentHolder.locationText.setVisibility(View.GONE);
			}

			if ( showContactPhoto ) {
				currentHolder.photoView.setVisibility(View.VISIBLE);
				if ( contentResolver != null ) {
					Uri contactUri = (Uri) ((Map<String, Object>) data.get(position)).get("ContactUri");
					// The photo size comes from the view's layout params. WRAP_CONTENT and
					// MATCH_PARENT are negative, so a width of -2, for example, falls back to a
					// 100 by 100 request.
					photoWidth = currentHolder.photoView.getLayoutParams().width;
					photoHeight = currentHolder.photoView.getLayoutParams().height;
					if ( photoWidth <= 0 || photoHeight <= 0 ) {
						photoWidth = 100;
						photoHeight = 100;
					}
					// Tagging the view with the contact URI before loading records which contact a
					// recycled view was last asked to show.
					currentHolder.photoView.setTag(contactUri);
					photoLoader.loadImage(currentHolder.photoView, contentResolver, contactUri, photoWidth, photoHeight
					, defaultAvatar, imageCache, position );
				} else {
					currentHolder.photoView.setImageBitmap( defaultAvatar );
				}
			} else {
				currentHolder.photoView.setVisibility(View.GONE);
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		return view;
	}

}
