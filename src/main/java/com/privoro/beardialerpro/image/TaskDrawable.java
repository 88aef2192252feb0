/*
 * Bitmap drawable that marks an ImageView as being filled by a LoadTask. The task is held weakly,
 * so getTask returns null once it is collected.
 */
package com.privoro.beardialerpro.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class TaskDrawable extends BitmapDrawable {
    private final WeakReference taskRef;

    public TaskDrawable(Resources res, Bitmap bitmap, LoadTask task) {
        super(res, bitmap);
        taskRef = new WeakReference(task);
    }

    public LoadTask getTask() {
        return (LoadTask) taskRef.get();
    }
}
