/*
 * Binds the slides of one MMS to list rows. Each row map holds a MediaItem under "SlideItem",
 * whose title fills the text view and whose thumbnail URI is loaded into the image view. Row views
 * are recycled through an MmsSlideViewHolder kept in the view's tag, and the constructor fixes the
 * thumbnail bounds, loader and cache that every row shares.
 */
package com.privoro.beardialerpro.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privoro.beardialerpro.BearDialerProActivity;
import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.model.AppConstants;
import com.privoro.beardialerpro.model.MediaItem;
import com.privoro.beardialerpro.image.ImageCache;
import com.privoro.beardialerpro.image.ThumbnailLoader;

import java.util.List;
import java.util.Map;

public class MmsSlideAdapter extends SimpleAdapter {
	
	private Context context;
    private List items;
    private int layoutResId;
    private String[] fromKeys;
    private int[] toIds;
    private LayoutInflater inflater; 
    private Uri mmsPartUri = Uri.parse("content://mms/part");
    private ThumbnailLoader thumbnailLoader;
    /**
     * Holder of the row being bound, overwritten on every getView call.
     */
    private MmsSlideViewHolder viewHolder;
    /**
     * Per-adapter cache for every thumbnail load; cleared in the constructor.
     */
    com.privoro.beardialerpro.image.ImageCache thumbnailCache = new ImageCache();
    private String[] projection = {"_id", "ct", "text"};
    private ContentResolver contentResolver;
    /**
     * These are 150 run through AppConstants.multiply with the screen density when it is positive,
     * and 150 otherwise; they are truncated to int when loading.
     */
    private float thumbnailWidth;
    private float thumbnailHeight;
    private Bitmap playButtonBitmap;
    private Bitmap playMusicBitmap;
    private Bitmap playVideoBitmap;

	/**
	 * All setup sits in one try/catch, so a failure leaves the later fields null or zero and is
	 * only printed.
	 */
	public MmsSlideAdapter(Context context, List items, int layoutResId, String[] fromKeys, int[] toIds) {
		super(context, items, layoutResId, fromKeys, toIds);
        try {
    		this.context = context;
    		this.items = items;
    		this.layoutResId = layoutResId;
    		this.fromKeys = fromKeys;
    		this.toIds = toIds;
    		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    		thumbnailLoader = new ThumbnailLoader(context);
    		float screenDensity = BearDialerProActivity.screenDensity;
    		if (screenDensity > 0) {
    			this.thumbnailWidth = AppConstants.multiply(150f, screenDensity);
    			this.thumbnailHeight = AppConstants.multiply(150f, screenDensity);
    		}
    		else {
    			this.thumbnailWidth = 150f;
    			this.thumbnailHeight = 150f;
    		}
    		this.contentResolver = context.getContentResolver();
    		this.thumbnailCache.clear();

    		playButtonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mms_play_btn);
    		playMusicBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mms_play_music);
    		playVideoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mms_play_video);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
	}

	/**
	 * Skips null views or URIs, leaving the view's current image. Otherwise it tags the view with
	 * the requested URI and hands the load to ThumbnailLoader with the shared bounds and cache.
	 */
	private void loadThumbnail(ImageView targetImage, Uri thumbnailUri) {
		if (targetImage == null || thumbnailUri == null) {
			return;
		}
    	try {
    		targetImage.setTag(thumbnailUri);
    		
    		this.thumbnailLoader.loadImage(targetImage, this.contentResolver, thumbnailUri, 
    				(int) this.thumbnailWidth, 
    				(int) this.thumbnailHeight,
    				null, this.thumbnailCache, -1);

    	}
		catch (Exception ex) {
            ex.printStackTrace();
		}
	}
    
    /**
     * Reuses convertView and its tagged holder, or else inflates layoutResId and caches the two
     * children. Exceptions are printed, and the view reached so far is returned, which is null if
     * inflation failed.
     */
    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
    	View returnedView = null;
    	
    	try {
    		returnedView = convertView;
    		if (returnedView != null) {
    			viewHolder = (MmsSlideViewHolder) convertView.getTag();
    		}
    		else {
        		viewHolder = new MmsSlideViewHolder();
        		returnedView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
    			// use findviewbyid function to get all the reference
        		viewHolder.imageView = (ImageView)returnedView.findViewById(R.id.ImageView_MmsSlideItem);
        		viewHolder.textView = (TextView)returnedView.findViewById(R.id.TextView_MmsSlideItem);
        		returnedView.setTag(viewHolder);

    		}

            // A row without a MediaItem leaves a recycled view as it was last bound.
            MediaItem tempMediaItem = (MediaItem) ((Map) items.get(position)).get("SlideItem");
            if (tempMediaItem != null) {

            	String text = tempMediaItem.getTitle();
            	Uri thumbnailUri = tempMediaItem.getThumbnailUri();
        		
            	// Null or empty titles hide the text view so a recycled row shows no stale title.
            	if (text != null && !"".equals(text)) {
            		viewHolder.textView.setVisibility(View.VISIBLE);
            		viewHolder.textView.setText(text);
            	}
            	else {
            		viewHolder.textView.setVisibility(View.GONE);
            	}
            	
            	// Without a thumbnail URI the image view is hidden; loadThumbnail is only called
            	// with a URI.
            	if (thumbnailUri != null) {
            		viewHolder.imageView.setVisibility(View.VISIBLE);
            		loadThumbnail(viewHolder.imageView, thumbnailUri);
            	}
            	else {
            		viewHolder.imageView.setVisibility(View.GONE);
            	}

            }

    	}
    	catch (Exception ex) {
            ex.printStackTrace();
    	}
    	return returnedView;
    }
}
