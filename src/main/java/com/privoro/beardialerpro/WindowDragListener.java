/*
 * Gesture callbacks that let a drag move the service's overlay window. Only onDown and onScroll do
 * work; the rest return fixed values.
 */
package com.privoro.beardialerpro;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privoro.beardialerpro.calllog.DebugLog;

class WindowDragListener implements GestureDetector.OnGestureListener {
	final BearDialerProService service;

	WindowDragListener(BearDialerProService service) {
		this.service = service;
	}

	public boolean onDown(MotionEvent e) {
		try {
			DebugLog.logDebug("BearDialerProService", "onDown, e = " + e.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean result = true;
		try {
			// Each scroll adds the offset from the down event to the current event. Example: down
			// at x 10 and now at x 25, so params.x grows by 15.
			service.params.x += e2.getX() - e1.getX();
			service.params.y += e2.getY() - e1.getY();
			service.windowManager.updateViewLayout(service.overlayView, service.params);
		} catch (Exception ex) {
			// If the layout update throws, x and y have already changed, and false is returned.
			result = false;
			ex.printStackTrace();
		}

		return result;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
