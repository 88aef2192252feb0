/*
 * Gesture callbacks that let a drag move the service's location view. onScroll does the work, and
 * the rest return fixed values.
 */
package com.privoro.beardialerpro;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privoro.beardialerpro.model.SettingsStore;

class WindowGestureListener implements GestureDetector.OnGestureListener {
	final BearDialerProService service;

	WindowGestureListener(BearDialerProService service) {
		this.service = service;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean result = false;

		try {
			// With the center setting on, x is held at 0 and only y follows the drag.
			if (SettingsStore.isLocationCenter) {
				service.locationParams.x = 0;;
			} else {
                // Adds the offset between the down event and the current event, as in
                // WindowDragListener.
                service.locationParams.x += e2.getX() - e1.getX();
			}

            service.locationParams.y += e2.getY() - e1.getY();
            service.windowManager.updateViewLayout(service.locationView, service.locationParams);
    		// true is returned only when the layout update succeeded. Any exception leaves it
    		// false.
    		result = true;
	    } catch (Exception e) { e.printStackTrace(); }

	    return result;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
