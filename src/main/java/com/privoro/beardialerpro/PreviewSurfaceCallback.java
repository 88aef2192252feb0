/*
 * Tracks the surface that the menu wheel is drawn on. Each surfaceChanged stores the new size and
 * on-screen position in the activity and derives the wheel geometry from the width and iconSize.
 * The touch listener later reads these fields to draw the wheel and hit-test it. Create and
 * destroy only log.
 */
package com.privoro.beardialerpro;

import android.view.SurfaceHolder;

import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.widget.WheelMenuHelper;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    PreviewSurfaceCallback(BearDialerProCommDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            DebugLog.logDebug("BearDialerProCommDetailActivity", "surfaceChanged ###");
            // surfaceWidth and surfaceHeight hold the new surface size.
            activity.surfaceWidth = width;
            activity.surfaceHeight = height;
            // A width of 400 gives a scale factor of 2. A zero or negative width falls back to
            // 2.0.
            if (activity.surfaceWidth > 0) {
                activity.scaleFactor = activity.surfaceWidth / 200;
            } else {
                activity.scaleFactor = 2.0f;
            }
            int[] location = new int[2];
            // The screen position is stored for RadialMenuTouchListener, which passes it with raw
            // touch coordinates to the wheel helpers.
            activity.menuWheelSurface.getLocationOnScreen(location);
            activity.screenX = location[0];
            activity.screenY = location[1];
            if (activity.surfaceWidth > 0) {
                // Example with width 400 and iconSize 40: margin 60, center 200, arcRadius 140,
                // content rect 60..340, clip rect 190..210, wheelRadius 120.
                float margin = activity.iconSize * 1.5f;
                float wheelSize = (float) (activity.surfaceWidth / 2);
                activity.arcRadius = wheelSize - margin;
                // Both axes of contentRect use the width, so the wheel is laid out as a square
                // even when the surface is taller than it is wide.
                activity.contentRect.set(margin, margin, activity.surfaceWidth - margin, activity.surfaceWidth - margin);
                float clipSize = activity.iconSize / 4.0f;
                activity.clipRect.set(wheelSize - clipSize, wheelSize - clipSize, wheelSize + clipSize, clipSize + wheelSize);
                // wheelRadius sits half an icon inside arcRadius, so icons are drawn inside the
                // arc.
                activity.wheelRadius = (wheelSize - margin) - (activity.iconSize / 2.0f);
            }
            if (activity.menuLabels != null) {
                // The two cached lists are refilled for the current label count. With no labels
                // they keep their previous contents.
                WheelMenuHelper.fillWheelTable(activity.cachedListE, activity.cachedListF, activity.menuLabels.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.logDebug("BearDialerProCommDetailActivity", "surfaceCreated ###");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLog.logDebug("BearDialerProCommDetailActivity", "surfaceDestroyed ###");
    }

    final BearDialerProCommDetailActivity activity;

}
