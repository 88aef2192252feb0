/*
 * Background task that loads one thumbnail through ThumbnailLoader, following the same flow as
 * LoadTask. ThumbnailLoader finds it through ThumbnailDrawable and reads uri to decide whether to
 * cancel it. Unlike LoadTask, it sets the placeholder both before and after running when the URI
 * is null.
 */
package com.privoro.beardialerpro.image;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class ThumbnailTask extends AsyncTask {
    /**
     * The reference is weak so the task does not keep the view alive; it may be cleared by the
     * time of delivery.
     */
    private final WeakReference viewRef;
	private ContentResolver resolver;
    Uri uri;
    private int maxWidth;
    private int maxHeight;
    private Bitmap placeholder;
    private ImageCache imageCache;
    private int token;
    
    public ThumbnailTask(ImageView imageView, ContentResolver resolver, Uri uri, int maxWidth, int maxHeight, Bitmap placeholder, ImageCache imageCache, int token) {
    	this.viewRef = new WeakReference(imageView);
    	this.resolver = resolver;
    	this.uri = uri;
    	this.maxWidth = maxWidth;
    	this.maxHeight = maxHeight;
    	this.placeholder = placeholder;
    	this.imageCache = imageCache;
    	this.token = token;
    }
    
    /**
     * A cache hit skips decoding. Decoded bitmaps are stored under uri.toString(), so a later task
     * for the same URI and cache reuses them. Any exception yields null.
     */
    protected Bitmap loadBitmap(Void... params) {
        Bitmap bitmap = null;
    	try {
    		if(uri != null) {
    			if(imageCache != null) {
	    			bitmap = imageCache.getBitmap(uri.toString());
	    			if(bitmap != null) {
	                	return bitmap;
	    			}
    			}
   				bitmap = ThumbnailLoader.decodeSampledBitmap(resolver, uri, maxWidth, this.maxHeight);
   	    		if(uri != null && bitmap != null && imageCache != null) {
   	    			imageCache.put(uri.toString(), bitmap);
   	    		}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		bitmap = null;
    	}
    	return bitmap;
    }
    
    protected void deliverBitmap(Bitmap bitmap) {
	    if (isCancelled()) {
	        bitmap = null;
	    }
	
	    if (viewRef != null) {
        	ImageView imageView = (ImageView)viewRef.get();
        	// With a URI, the bitmap is applied only if the task is not cancelled and the view's
        	// tag still equals the URI. With no URI, the placeholder is set even after
        	// cancellation.
        	if(uri != null) {
		        if (imageView != null && uri.equals(imageView.getTag())) {
		            if(bitmap != null) {
		            	imageView.setImageBitmap(bitmap);
		            }
		        }
        	}
        	else if (imageView != null) {
        		imageView.setImageBitmap(placeholder);
        	}
	    }
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        return loadBitmap((Void[])params);
    }

    @Override
    protected void onPostExecute(Object object) {
    	Bitmap bitmap = (Bitmap)object;
    	deliverBitmap(bitmap);
    }

    @Override
    protected void onPreExecute() {
    	try {
    		ImageView imageView = (ImageView)viewRef.get();
        	if(imageView != null && uri == null && placeholder != null) {
        		imageView.setImageBitmap(placeholder);
        	}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
