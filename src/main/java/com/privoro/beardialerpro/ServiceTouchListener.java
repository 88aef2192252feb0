/*
 * Touch listener that passes each event to the service's location gesture detector and returns its
 * answer. It returns false when the detector or event is null or the call throws.
 */
package com.privoro.beardialerpro;

import android.view.MotionEvent;
import android.view.View;

class ServiceTouchListener implements View.OnTouchListener {
	final BearDialerProService service;
	
	ServiceTouchListener(BearDialerProService service) {
		this.service = service;
	}
  
	public boolean onTouch(View view, MotionEvent motionEvent) {
		boolean result = false;
		
		try {
	        if (service.locationGestureDetector != null && motionEvent != null) {
	        	result = service.locationGestureDetector.onTouchEvent(motionEvent);
	        }
		} catch (Exception e) { e.printStackTrace(); }

		return result;
	}
}
