/*
 * Turns a drag on the comm detail screen into a radial menu gesture while the isActivateMenuWheel
 * setting is on. Down records the start point. A move of more than 50 pixels on either axis shows
 * the wheel layout and builds the menu items, and each move after that redraws the wheel. Lifting
 * the finger hides the wheel, clears the surface and passes the hit-tested index to
 * handleMenuAction. The listener reads the geometry that PreviewSurfaceCallback stores on the
 * activity. It always returns false, so the view's own touch handling still runs.
 */
package com.privoro.beardialerpro;

import android.view.MotionEvent;
import android.view.View;

import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.widget.WheelMenuHelper;

class RadialMenuTouchListener implements View.OnTouchListener {
    RadialMenuTouchListener(BearDialerProCommDetailActivity activity) {
        this.activity = activity;
        downX = 0.0f;
        downY = 0.0f;
        rawX = 0.0f;
        rawY = 0.0f;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            if (SettingsStore.isActivateMenuWheel) {
                // Raw coordinates are screen based, matching the screenX and screenY stored by
                // PreviewSurfaceCallback. They are set before the switch, so every branch uses
                // this event's position.
                rawX = event.getRawX();
                rawY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The down point is the origin for the 50 pixel threshold checked on each
                        // move.
                        downX = rawX;
                        downY = rawY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releasing hides the wheel and runs the item under the finger
                        if (activity.menuWheelLayout.getVisibility() != View.GONE) {
                            activity.menuWheelLayout.setVisibility(View.GONE);
                            WheelMenuHelper.clearSurface(activity.surfaceHolder);
                            if (activity.menuLabels != null) {
                                int labelCount = activity.menuLabels.size();
                                // The hit test uses the release position together with the surface
                                // geometry from the last surfaceChanged.
                                int selectedIndex = WheelMenuHelper.hitTestWheel(
                                        rawX,
                                        rawY,
                                        labelCount,
                                        activity.screenX,
                                        activity.screenY,
                                        activity.surfaceWidth,
                                        activity.surfaceHeight,
                                        activity.arcRadius
                                );
                                activity.handleMenuAction(selectedIndex);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Show the wheel once the finger has moved far enough
                        if ((Math.abs(rawX - downX) > 50.0f || Math.abs(rawY - downY) > 50.0f)
                                && activity.menuWheelLayout.getVisibility() != View.VISIBLE) {
                            // For example, a start at x 100 and a move to x 151 passes the
                            // threshold. The visibility check limits buildMenuItems to the first
                            // such move until the wheel is hidden again.
                            activity.menuWheelLayout.setVisibility(View.VISIBLE);
                            activity.buildMenuItems();
                        }
                        // Once visible, the wheel is redrawn on every move, even one back inside
                        // the threshold, but only when there is at least one label.
                        if (activity.menuWheelLayout.getVisibility() == View.VISIBLE && activity.menuLabels != null) {
                            int labelCount = activity.menuLabels.size();
                            if (labelCount > 0) {
                                // Each redraw pairs the current finger position with the stored
                                // geometry, the paints, the labels, the icon ids and the cached
                                // lists filled by PreviewSurfaceCallback.
                                WheelMenuHelper.drawWheelMenu(
                                        activity,
                                        activity.surfaceHolder,
                                        activity.arcRadius,
                                        activity.wheelRadius,
                                        rawX,
                                        rawY,
                                        activity.iconSize,
                                        labelCount,
                                        activity.screenX,
                                        activity.screenY,
                                        activity.surfaceWidth,
                                        activity.surfaceHeight,
                                        activity.scaleFactor,
                                        activity.textPaint,
                                        activity.borderPaint,
                                        activity.contentRect,
                                        activity.clipRect,
                                        activity.menuLabels,
                                        activity.menuIconIds,
                                        activity.cachedListE,
                                        activity.cachedListF
                                );
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }

    final BearDialerProCommDetailActivity activity;

    /**
     * Raw screen coordinates. downX and downY come from the last down event, and rawX and rawY
     * from the latest event handled while the setting is on.
     */
    float downX, downY, rawX, rawY;
}
