/*
 * Drives the press-and-drag menu wheel on the contact detail screen while the wheel setting is on.
 * A press records the start point in raw screen coordinates, and a move of more than 50 pixels on
 * either axis reveals the wheel and builds its items. Each move while the wheel is visible redraws
 * it for the current finger position. A release hides it, clears the surface, hit-tests the last
 * position and runs the chosen menu action, using geometry the surface callback stored in the
 * activity.
 */
package com.privoro.beardialerpro;

import android.view.MotionEvent;
import android.view.View;

import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.widget.WheelMenuHelper;

class ContactDetailTouchListener implements View.OnTouchListener
{
  final BearDialerProContactDetailActivity activity;
  /**
   * Raw coordinates of the press, kept across the events of one gesture.
   */
  float downX;
  float downY;
  /**
   * Updated before each action is handled, so the release hit-tests the point where the finger
   * lifted.
   */
  float currentX;
  float currentY;

  ContactDetailTouchListener(BearDialerProContactDetailActivity activity)
  {
    this.activity = activity;
    this.downX = 0.0F;
    this.downY = 0.0F;
    this.currentX = 0.0F;
    this.currentY = 0.0F;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    try
    {
      // With the setting off, every event is ignored and the wheel never appears.
      if (SettingsStore.isActivateMenuWheel)
      {
        currentX = event.getRawX();
        currentY = event.getRawY();

        switch (event.getAction())
        {
          case MotionEvent.ACTION_DOWN:
            downX = currentX;
            downY = currentY;
            break;
          case MotionEvent.ACTION_MOVE:
            // the wheel appears once the finger has moved far enough
            if ((Math.abs(currentX - downX) <= 50f) && (Math.abs(currentY - downY) <= 50f))
            {
            }
            else
            {
              // initMenuItems runs once per gesture. For example, a down at (100,100) then a move to
              // (151,100) shows the wheel, while (150,150) does not because the threshold is
              // inclusive.
              if (activity.menuWheelLayout.getVisibility() != View.VISIBLE)
              {
                activity.menuWheelLayout.setVisibility(View.VISIBLE);
                activity.initMenuItems();
              }
            }

            // Redrawing needs at least one title; a null or empty title list leaves the surface as
            // it is.
            if (activity.menuWheelLayout.getVisibility() == View.VISIBLE)
            {
              if (activity.menuTitles != null)
              {
                int numSelections = activity.menuTitles.size();

                if (numSelections > 0)
                {
                  WheelMenuHelper.drawWheelMenu(activity, activity.surfaceHolder, activity.wheelCenterX, activity.wheelLeft, currentX, currentY, activity.wheelRadius,
                      numSelections, activity.screenX, activity.screenY, activity.surfaceWidth, activity.surfaceHeight, activity.scale, activity.normalPaint,
                      activity.highlightPaint, activity.outerRect, activity.innerRect, activity.menuTitles, activity.menuIcons,
                      activity.wheelTable, activity.wheelIndexTable);
                }
              }
            }
            break;
          case MotionEvent.ACTION_UP:
            // Once a release has set the wheel to GONE, a later tap that never passes the
            // threshold does nothing on release.
            if (activity.menuWheelLayout.getVisibility() != View.GONE)
            {
              activity.menuWheelLayout.setVisibility(View.GONE);

              WheelMenuHelper.clearSurface(activity.surfaceHolder);

              if (activity.menuTitles != null)
              {
                int numSelections = activity.menuTitles.size();
                int index = WheelMenuHelper.hitTestWheel(currentX, currentY, numSelections, activity.screenX, activity.screenY,
                    activity.surfaceWidth, activity.surfaceHeight, activity.wheelCenterX);

                // The index returned by hitTestWheel is passed on as is, and performMenuAction
                // decides what it selects.
                activity.performMenuAction(index);
              }
            }
            break;
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // Returning false leaves every event unconsumed, so the view's own touch handling still runs.
    return false;
  }
}
