/*
 * LRU bitmap cache that measures each entry in whole kilobytes, so maxSize must be given in
 * kilobytes too. For example, a 100x100 ARGB_8888 bitmap counts as 40000/1024 = 39.
 */
package com.privoro.beardialerpro.image;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache {
	
	final ImageCache owner;
	
	BitmapLruCache(ImageCache owner, int maxSize) {
		super(maxSize);
        this.owner = owner;
    }
	
	@Override
	protected int sizeOf(Object key, Object value) {
		return bitmapSize((String)key, (Bitmap)value);
	}
	
	protected int bitmapSize(String uri, Bitmap bitmap) {
		return Build.VERSION.SDK_INT >= 12 ? (bitmap.getByteCount() / 1024) : (bitmap.getRowBytes() * bitmap.getHeight() / 1024); 
	}

}
