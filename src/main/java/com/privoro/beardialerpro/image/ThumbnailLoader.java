/*
 * Loads image thumbnails from content URIs into ImageViews in the background, following the same
 * flow as ContactPhotoLoader with ThumbnailTask and ThumbnailDrawable. loadImage runs only if
 * cancelPotentialWork allows it, marks the view with a ThumbnailDrawable and executes the task.
 * The task checks the ImageCache or calls decodeSampledBitmap, which reads the bounds, picks a
 * factor with calculateInSampleSize and decodes again through ContentResolver.openInputStream.
 */
package com.privoro.beardialerpro.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

public class ThumbnailLoader {

	private Context context;
	
	public ThumbnailLoader(Context context) {
		this.context = context;
	}
	
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    	int inSampleSize = 1;
    	try {
        	// Raw height and width of image
	        final int height = options.outHeight;
	        final int width = options.outWidth;
	    
	        // Example: an image 1000 high and 800 wide requested at 200x200 gives ratios 5 and 4,
	        // so inSampleSize is 4. An image within both limits keeps 1.
	        if (height > reqHeight || width > reqWidth) {
		        // Calculate ratios of height and width to requested height and width
		        final int heightRatio = Math.round((float) height / (float) reqHeight);
		        final int widthRatio = Math.round((float) width / (float) reqWidth);
		
		        // Choose the smaller ratio as inSampleSize value
		        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
	        }
    	} catch(Exception e) {
    		e.printStackTrace();
    	}

        return inSampleSize;
    }
    
    /**
     * Returns null on any failure to open or decode. The first stream is closed right after the
     * bounds pass, and the second in the finally block.
     */
    public static Bitmap decodeSampledBitmap(ContentResolver resolver, Uri uri, int reqWidth, int reqHeight) {
    	InputStream input = null;
    	Bitmap bitmap = null;
    	try {
	    	// First decode with inJustDecodeBounds=true to check dimensions
	        final BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        
	        // Open the image input stream
	        input = resolver.openInputStream(uri);
	        BitmapFactory.decodeStream(input, null, options);
	        input.close();
	
	        // Calculate inSampleSize
	        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	
	        // Decode bitmap with inSampleSize set
	        options.inJustDecodeBounds = false;
	        // A fresh stream is needed because the bounds pass has already read the first one.
	        input = resolver.openInputStream(uri);
	        bitmap = BitmapFactory.decodeStream(input, null, options);
    	} catch(Exception e) {
    		e.printStackTrace();
    	} finally {
    		if (input != null) {
    			try {
    				input.close();
    			} catch(Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}

        return bitmap;
    }

    private static ThumbnailTask getLoadTask(ImageView imageView) {
    	ThumbnailTask loadTask = null;
    	if (imageView != null) {
        	Drawable drawable = imageView.getDrawable();
        	if (drawable instanceof ThumbnailDrawable) {
            	ThumbnailDrawable taskDrawable = (ThumbnailDrawable)drawable;
            	loadTask = taskDrawable.getTask();
        	}
    	}
    	return loadTask;
    }

    /**
     * True means the caller should start a new load. It is false only when the view's live task
     * has an equal URI. A task for a different URI, or a task with a non-null URI when the new URI
     * is null, is cancelled.
     */
    public static boolean cancelPotentialWork(Uri uri, ImageView imageView) {
        boolean result = true;
    	ThumbnailTask loadTask = getLoadTask(imageView);
    	if (loadTask != null) {
    		if(uri == null) {
        		if(loadTask.uri != null) {
        			loadTask.cancel(true);
        		}
    		}
    		else {
	        	if (!uri.equals(loadTask.uri)) {
	            	loadTask.cancel(true);
	        	}
	        	else {
	        		result = false;
	        	}
    		}
    	}
    	return result;
    }

    /**
     * The view's tag must equal uri for ThumbnailTask to deliver the bitmap. Setting the
     * ThumbnailDrawable before execute is what lets a later call on the same view cancel this
     * task.
     */
    public void loadImage(ImageView imageView, ContentResolver resolver, Uri uri, int reqWidth, int reqHeight, Bitmap placeHolder, ImageCache imageCache, int position) {
    	try {
	    	if (cancelPotentialWork(uri, imageView)) {
		        ThumbnailTask loadTask = new ThumbnailTask(imageView, resolver, uri, reqWidth, reqHeight, placeHolder, imageCache, position);
		        ThumbnailDrawable pendingDrawable = new ThumbnailDrawable(context.getResources(), null, loadTask);
		        imageView.setImageDrawable(pendingDrawable);
		        imageView.getDrawable();
		        loadTask.execute(new Void[0]);
	    	}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
}
