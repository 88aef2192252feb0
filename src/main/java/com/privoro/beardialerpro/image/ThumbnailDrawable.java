/*
 * Marks an ImageView as being filled by a ThumbnailTask for ThumbnailLoader's cancel check. The
 * weak reference lets the task be collected, after which getTask returns null.
 */
package com.privoro.beardialerpro.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class ThumbnailDrawable extends BitmapDrawable {
    private final WeakReference taskRef;

    public ThumbnailDrawable(Resources res, Bitmap bitmap, ThumbnailTask task) {
        super(res, bitmap);
        taskRef = new WeakReference(task);
    }

    public ThumbnailTask getTask() {
        return (ThumbnailTask) taskRef.get();
    }
}
