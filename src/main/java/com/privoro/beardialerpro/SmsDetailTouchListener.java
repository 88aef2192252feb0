/*
 * Drives a drag-activated menu wheel over the conversation when the isActivateMenuWheel setting is
 * on. Touch down records the start point. A move more than 50 pixels from that point on either
 * axis shows the wheel and builds its items, and each move while it is visible redraws it under
 * the finger. Lifting the finger hides the wheel, clears the surface, hit-tests the release point
 * and passes the chosen index to handleContextMenuAction. The geometry used comes from
 * SmsDetailSurfaceCallback, and returning false leaves the touch to the view's own handling.
 */
package com.privoro.beardialerpro;

import android.view.MotionEvent;
import android.view.View;

import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.widget.WheelMenuHelper;

class SmsDetailTouchListener implements View.OnTouchListener {

    final BearDialerProSmsDetailActivity activity;

    /**
     * Screen x of the last ACTION_DOWN, the origin for the 50-pixel drag threshold.
     */
    float downX;

    float downY;

    /**
     * Raw screen x of the current event.
     */
    float rawX;

    float rawY;

    SmsDetailTouchListener(BearDialerProSmsDetailActivity activity) {
        this.activity = activity;
        this.downX = 0.0F;
        this.downY = 0.0F;
        this.rawX = 0.0F;
        this.rawY = 0.0F;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        try {
            if (SettingsStore.isActivateMenuWheel) {
                // Raw screen coordinates are used because hit testing and drawing compare them
                // with screenX and screenY, which come from getLocationOnScreen.
                this.rawX = event.getRawX();
                this.rawY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = rawX;
                        downY = rawY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a wheel that was shown leads to an action; a plain tap ends here
                        // without calling handleContextMenuAction.
                        if (activity.menuWheelLayout.getVisibility() != View.GONE) {
                            activity.menuWheelLayout.setVisibility(View.GONE);
                            WheelMenuHelper.clearSurface(activity.surfaceHolder);
                            if (activity.menuLabels != null) {
                                int size = activity.menuLabels.size();
                                int hitTestItemIndex = WheelMenuHelper.hitTestWheel(rawX, rawY, size, activity.screenX,
                                        activity.screenY, activity.surfaceWidth, activity.surfaceHeight, activity.arcRadius);
                                activity.handleContextMenuAction(hitTestItemIndex);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: touch down at (100, 300) and move to (160, 310), giving dx 60 >
                        // 50, which opens the wheel. A move to (130, 340) gives dx 30 and dy 40,
                        // which does not.
                        if (Math.abs(rawX - downX) > 50.0F || Math.abs(rawY - downY) > 50.0F) {
                            // Items are built only when the wheel first appears, not on every
                            // later move.
                            if (activity.menuWheelLayout.getVisibility() != View.VISIBLE) {
                                activity.menuWheelLayout.setVisibility(View.VISIBLE);
                                activity.buildMenuItems();
                            }
                        }
                        if (activity.menuWheelLayout.getVisibility() == View.VISIBLE) {
                            if (activity.menuLabels != null) {
                                int countLabels = activity.menuLabels.size();
                                if (countLabels > 0) {
                                    WheelMenuHelper.drawWheelMenu(activity, activity.surfaceHolder,
                                            activity.arcRadius,
                                            activity.arrowRadius, rawX, rawY,
                                            activity.iconSize, countLabels, activity.screenX,
                                            activity.screenY, activity.surfaceWidth, activity.surfaceHeight, activity.wheelScale, activity.fillPaint, activity.strokePaint,
                                            activity.wheelBounds, activity.wheelInnerBounds,
                                            activity.menuLabels, activity.menuIcons, activity.pendingSmsMaps, activity.pendingLabels);
                                }
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
