/*
 * Wraps a BitmapLruCache keyed by URI strings. get, put and clear each lock on the cache and do
 * nothing if construction failed, so a lookup then returns null.
 */
package com.privoro.beardialerpro.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ImageCache {

	private LruCache cache;

	public ImageCache() {
		try {
            // Sizes are in kilobytes to match BitmapLruCache.sizeOf. Example: a 64 MB heap gives
            // 65536 KB, so the cache holds up to 8192 KB.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory / 8;
            cache = new BitmapLruCache(this, cacheSize);
        } catch(Exception e) {
            e.printStackTrace();
        }
	}

    public Bitmap getBitmap(String uri) {
    	Bitmap bitmap = null;
        try {
        	if(cache != null) {
		        synchronized (cache) {
		            bitmap = (Bitmap) cache.get(uri);
		        }
        	}
        } catch(Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

	public void clear() {
        try {
        	if(cache != null) {
		        synchronized (cache) {
		        	cache.evictAll();
		        }
        	}
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }

    public void put(String uri, Bitmap bitmap) {
        try {
        	if(cache != null) {
		        synchronized (cache) {
		        	cache.put(uri, bitmap);
		        }
        	}
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
