/*
 * Recomputes the menu wheel's geometry whenever its drawing surface changes. It stores the size, a
 * scale, the surface's screen position, and the wheel's center, bounding rectangles and left edge
 * in the activity's fields, then refills the wheel lookup tables. The touch listener reads these
 * fields when it draws and hit-tests the wheel. Creation and destruction are only logged.
 */
package com.privoro.beardialerpro;

import android.view.SurfaceHolder;

import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.widget.WheelMenuHelper;

class ContactDetailSurfaceCallback implements SurfaceHolder.Callback
{
  final BearDialerProContactDetailActivity activity;

  ContactDetailSurfaceCallback(BearDialerProContactDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    DebugLog.logDebug("BearDialerProContactDetailActivity", "surfaceChanged ###");
    activity.surfaceWidth = width;
    activity.surfaceHeight = height;
    // A width of zero or less falls back to scale 2 and leaves the wheel geometry from the
    // previous call in place.
    if (activity.surfaceWidth > 0)
    {
      activity.scale = activity.surfaceWidth / 200;
    }
    else
    {
      activity.scale = 2.0f;
    }

    int[] wvLocation = new int[2];

    // The surface's screen origin is stored so that the drawing and hit-test helpers can be given
    // it along with raw touch coordinates.
    activity.menuWheelSurface.getLocationOnScreen(wvLocation);
    activity.screenX = wvLocation[0];
    activity.screenY = wvLocation[1];
    if (activity.surfaceWidth > 0)
    {
      // Example: with wheelRadius 40 and width 400, r is 60 and midX is 200. That gives wheelCenterX
      // 140, an outer rect of (60,60,340,340), m of 10, an inner rect of (190,190,210,210) and
      // wheelLeft 120.
      float r = (float) 1.5 * activity.wheelRadius;
      int midX = activity.surfaceWidth / 2;

      activity.wheelCenterX = midX - r;
      // The bottom edge is also derived from the width, so the outer rectangle is square and
      // depends on the width alone.
      activity.outerRect.set(r, r, activity.surfaceWidth - r, activity.surfaceWidth - r);
      float m = (float) 1.00 * activity.wheelRadius / 4.0f;
      activity.innerRect.set(midX - m, midX - m, midX + m, midX + m);
      activity.wheelLeft = midX - r - (float) 0.5 * activity.wheelRadius;
    }
    if (activity.menuTitles != null)
    {
      // The tables are refilled only when menu titles exist, sized by how many titles there are.
      WheelMenuHelper.fillWheelTable(activity.wheelTable, activity.wheelIndexTable, activity.menuTitles.size());
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    DebugLog.logDebug("BearDialerProContactDetailActivity", "surfaceCreated ###");
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    DebugLog.logDebug("BearDialerProContactDetailActivity", "surfaceDestroyed ###");
  }
}
