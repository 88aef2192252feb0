/*
 * Drives the press-and-drag wheel menu on the call-log detail screen from raw screen coordinates.
 * A press records the start point, and dragging past the threshold shows the wheel and builds its
 * items once. Each further move redraws the wheel around the finger. Release hides it, clears the
 * surface and runs the action for the hit-tested slice, using geometry the surface callback stored
 * on the activity.
 */
package com.privoro.beardialerpro;

import android.view.MotionEvent;
import android.view.View;

import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.widget.WheelMenuHelper;

class CallLogDetailTouchListener implements View.OnTouchListener
{
	final BearDialerProCallLogDetailActivity activity;
	/**
	 * Raw position of the last ACTION_DOWN, compared against each move to decide when the wheel
	 * opens.
	 */
	float downX = 0;
	float downY = 0;
	float rawX = 0;
	float rawY = 0;
	
	CallLogDetailTouchListener(BearDialerProCallLogDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		try
		{
			if (SettingsStore.isActivateMenuWheel)
			{
				// Raw screen coordinates match the canvas screen position stored in
				// screenX/screenY by the surface callback.
				rawX = event.getRawX();
				rawY = event.getRawY();
				
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					downX = rawX;
					downY = rawY;
					break;
				case MotionEvent.ACTION_MOVE:
				    // The wheel menu appears once the finger has moved more than 50px
				    if (Math.abs(rawX - downX) > 50 || Math.abs(rawY - downY) > 50)
				    {
				    	// buildMenuItems runs only on the transition to visible, not on every
				    	// move.
				    	if (activity.menuWheelLayout.getVisibility() != View.VISIBLE)
				    	{
				    		activity.menuWheelLayout.setVisibility(View.VISIBLE);
				    		activity.buildMenuItems();
				    	}
				    }
				    if (activity.menuWheelLayout.getVisibility() == View.VISIBLE)
				    {
				    	if(activity.menuLabels != null)
				    	{
					    	int labelsNum = activity.menuLabels.size();
					    	if (labelsNum > 0)
					    	{
					    		WheelMenuHelper.drawWheelMenu(activity, activity.wheelHolder, activity.wheelCenterX, activity.wheelCenterY, rawX, rawY, activity.wheelRadius, labelsNum, 
					    									  activity.screenX, activity.screenY, activity.surfaceWidth, activity.surfaceHeight, activity.scale, 
					    									  activity.wheelPaint, activity.selectionPaint, activity.wheelBounds, activity.selectionBounds, activity.menuLabels, 
					    									  activity.menuIcons, activity.cachedLabels, activity.cachedIcons);
					    	}
				    	}
				    }
					break;
				case MotionEvent.ACTION_UP:
					if (activity.menuWheelLayout.getVisibility() != View.GONE)
					{
						activity.menuWheelLayout.setVisibility(View.GONE);
						WheelMenuHelper.clearSurface(activity.wheelHolder);
						if(activity.menuLabels != null)
						{
						    int labelsNum = activity.menuLabels.size();
						    // rawX and rawY were just refreshed from this ACTION_UP event, so the
						    // release point decides the index, and performMenuAction is called
						    // even when the label list is empty.
						    int hitIdx = WheelMenuHelper.hitTestWheel(rawX, rawY, labelsNum, activity.screenX, activity.screenY, activity.surfaceWidth, activity.surfaceHeight, activity.wheelCenterX);
    					    		
						    activity.performMenuAction(hitIdx);
						}
					}
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
	}
}
