/*
 * Touch handler that turns a drag on certain activity buttons into a menu wheel. A press records
 * the start point, moving far enough shows and redraws the wheel, and lifting the finger picks an
 * entry. The start point and the latest raw point are kept in fields between events, so one
 * instance follows one gesture at a time. It does nothing unless SettingsStore.isActivateMenuWheel
 * is set. It always returns false, leaving the event to the view's own handling.
 */
package com.privoro.beardialerpro;

import android.view.MotionEvent;
import android.view.View;

import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.widget.WheelMenuHelper;

class SwipeTouchListener implements View.OnTouchListener {
    final BearDialerProActivity activity;
    float startX = 0;
    float startY = 0;
    float rawX = 0;
    float rawY = 0;

    SwipeTouchListener(BearDialerProActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        try {
            if (SettingsStore.isActivateMenuWheel) {
                // Raw screen coordinates are stored on every event, so on release they hold the
                // lift point used for the hit test.
                rawX = e.getRawX();
                rawY = e.getRawY();
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = rawX;
                        startY = rawY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release acts only when the wheel is not GONE. It then hides the wheel,
                        // clears the drawing surface, maps the lift point to a menu index, runs
                        // that entry and resets currentTab to -1.
                        if (activity.menuWheelLayout.getVisibility() != View.GONE) {
                            activity.menuWheelLayout.setVisibility(View.GONE);
                            WheelMenuHelper.clearSurface(activity.surfaceHolder);

                            if (activity.menuTitles != null) {
                                int menuSize = activity.menuTitles.size();
                                int index = WheelMenuHelper.hitTestWheel(rawX, rawY, menuSize, activity.screenX, activity.screenY,
                                        activity.surfaceWidth, activity.surfaceHeight, activity.arcRadius);
                                activity.handleMenuWheel(index);

                                activity.currentTab = -1;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The wheel opens once the finger moves more than 50 px on either axis
                        // from the press point. For example, a press at (100, 200) moved to (160,
                        // 210) gives 60 on x and opens it, while a move to (140, 240) does not.
                        if ((Math.abs(rawX - startX) > 50 || Math.abs(rawY - startY) > 50)
                                && activity.menuWheelLayout.getVisibility() != View.VISIBLE) {
                            int viewId = v.getId();
                            // The dial, integrateMsg and callLogMenu buttons load the contact
                            // menu. The contactSearch, addContact and contactMenu buttons load the
                            // call log menu. A drag from any other view shows the wheel with
                            // whatever menu was loaded before.
                            if (viewId == activity.dialButton.getId() || viewId == activity.integrateMsgButton.getId() || viewId == activity.callLogMenuButton.getId()) {
                                activity.setContactMenu();
                            } else if (viewId == activity.contactSearchButton.getId() ||
                                    viewId == activity.addContactButton.getId() || viewId == activity.contactMenuButton.getId()) {
                                activity.setCallLogMenu();
                            }
                            activity.menuWheelLayout.setVisibility(View.VISIBLE);
                        }

                        // While the wheel is shown, it is redrawn around the current point on each
                        // move. Drawing is skipped when the menu titles are null or empty.
                        if (activity.menuWheelLayout.getVisibility() == View.VISIBLE) {
                            if (activity.menuTitles != null) {
                                int menuSize = activity.menuTitles.size();
                                if (menuSize > 0) {
                                    WheelMenuHelper.drawWheelMenu(activity, activity.surfaceHolder, activity.arcRadius, activity.arrowRadius, rawX, rawY,
                                            activity.iconSize, menuSize,
                                            activity.screenX, activity.screenY,
                                            activity.surfaceWidth, activity.surfaceHeight,
                                            activity.wheelScale,
                                            activity.bluePaint, activity.grayPaint,
                                            activity.wheelBounds, activity.wheelClipBounds,
                                            activity.menuTitles, activity.menuIcons,
                                            activity.wheelTitles, activity.wheelIcons);
                                }
                            }
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
