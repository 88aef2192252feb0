/*
 * Loads contact photos into ImageViews in the background at a reduced size. loadImage asks
 * cancelPotentialWork whether to start, attaches a TaskDrawable that points at a new LoadTask, and
 * runs that task. The task reads the ImageCache or calls decodeSampledBitmap, which measures the
 * photo, picks a factor with calculateInSampleSize and decodes again.
 */
package com.privoro.beardialerpro.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import java.io.InputStream;

public class ContactPhotoLoader {

	private Context context;
	
	public ContactPhotoLoader(Context context) {
		this.context = context;
	}
	
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    	int inSampleSize = 1;
    	try {
        	// Raw height and width of image
	        final int photoHeight = options.outHeight;
	        final int photoWidth = options.outWidth;
	    
	        // Subsampling happens only when a side exceeds the request; otherwise, or on an
	        // exception, the result stays 1. Example: a 720-high, 480-wide photo requested at
	        // 96x96 gives round(7.5)=8 and round(5.0)=5, so the result is 5.
	        if (photoHeight > reqHeight || photoWidth > reqWidth) {
		        // Calculate ratios of height and width to requested height and width
		        final int heightRatio = Math.round((float) photoHeight / (float) reqHeight);
		        final int widthRatio = Math.round((float) photoWidth / (float) reqWidth);
		
		        // Choose the smaller ratio as inSampleSize value
		        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
	        }
    	} catch(Exception e) {
    		e.printStackTrace();
    	}

        return inSampleSize;
    }
    
    /**
     * The first pass, with inJustDecodeBounds, only fills outWidth and outHeight; the second pass
     * decodes the pixels. Any exception makes the method return null.
     */
    public static Bitmap decodeSampledBitmap(ContentResolver cr, Uri uri, int reqWidth, int reqHeight) {
    	InputStream input = null;
    	Bitmap bitmap = null;
    	try {
	    	// First decode with inJustDecodeBounds=true to check dimensions
	        final BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        
	        // Load the contact's photo thumbnail input stream
	        input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
	        BitmapFactory.decodeStream(input, null, options);
	        input.close();
	
	        // Calculate inSampleSize
	        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	
	        // Decode bitmap with inSampleSize set
	        options.inJustDecodeBounds = false;
	        // The stream is reopened because the bounds pass has already consumed the first one.
	        input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
	        bitmap = BitmapFactory.decodeStream(input, null, options);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}

        return bitmap;
    }

    private static LoadTask getLoadTask(ImageView imageView) {
    	LoadTask loadTask = null;
    	if (imageView != null) {
        	Drawable drawable = imageView.getDrawable();
        	if (drawable instanceof TaskDrawable) {
            	TaskDrawable taskDrawable = (TaskDrawable)drawable;
            	loadTask = taskDrawable.getTask();
        	}
    	}
    	return loadTask;
    }

    /**
     * Returns false only when the view's live task already targets an equal URI, so nothing new
     * starts. A task for another URI, or for any URI when the new one is null, is cancelled. When
     * both URIs are null, nothing is cancelled and true is returned.
     */
    public static boolean cancelPotentialWork(Uri uri, ImageView imageView) {
        boolean result = true;
    	LoadTask loadTask = getLoadTask(imageView);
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
     * Delivery later requires the view's tag to equal uri, so callers must tag the view first. The
     * drawable set here lets the next call on this view find and cancel the task.
     */
    public void loadImage(ImageView imageView, ContentResolver resolver, Uri uri, int reqWidth, int reqHeight, Bitmap placeHolder, ImageCache imageCache, int position) {
    	try {
	    	if (cancelPotentialWork(uri, imageView)) {
		        LoadTask loadTask = new LoadTask(imageView, resolver, uri, reqWidth, reqHeight, placeHolder, imageCache, position);
		        TaskDrawable pendingDrawable = new TaskDrawable(context.getResources(), null, loadTask);
		        imageView.setImageDrawable(pendingDrawable);
		        imageView.getDrawable();
		        loadTask.execute(new Void[0]);
	    	}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
}
