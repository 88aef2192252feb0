/*
 * Recomputes the wheel menu geometry on the detail activity whenever the drawing surface changes
 * size. It writes the scale, screen position, wheel centre and bounding rectangles into activity
 * fields that the touch listener later reads for drawing and hit testing. Surface creation and
 * destruction are only logged.
 */
package com.privoro.beardialerpro;

import android.view.SurfaceHolder;

import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.widget.WheelMenuHelper;

class CallLogDetailSurfaceCallback implements SurfaceHolder.Callback
{
	final BearDialerProCallLogDetailActivity activity;
	
	CallLogDetailSurfaceCallback(BearDialerProCallLogDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		try
		{
		    DebugLog.logDebug("BearDialerProCallLogDetailActivity", "surfaceChanged ###");
		    
		    activity.surfaceWidth = width;
		    activity.surfaceHeight = height;
		    if (activity.surfaceWidth > 0)
		    {
		        // Example: a 400-wide surface gives scale 2, and a width of zero or less falls
		        // back to 2.0.
		        activity.scale = activity.surfaceWidth / 200;
		    }
		    else
		    {
		        activity.scale = 2.0F;
		    }
		    
		    int[] location = new int[2];
		    activity.menuWheelCanvas.getLocationOnScreen(location);
		    // screenX/screenY receive the canvas position on screen, in the same space as the raw
		    // touch coordinates.
		    activity.screenX = location[0];
		    activity.screenY = location[1];
		    
		    if (activity.surfaceWidth > 0)
		    {
                // Example with wheelRadius 40 and width 400: padding 60, centre 200, wheelCenterX
                // 140, wheelBounds (60,60,340,340), selection square (190,190,210,210) and
                // wheelCenterY 200-60-20 = 120. Both rectangles are squares built from the width
                // alone, so the height does not affect them.
                float wheelPadding = activity.wheelRadius * 1.5F;
                float canvasCenter = activity.surfaceWidth / 2;
                
                activity.wheelCenterX = (canvasCenter - wheelPadding);
                float wheelDiameter = activity.surfaceWidth - wheelPadding;
                activity.wheelBounds.set(wheelPadding, wheelPadding, wheelDiameter, wheelDiameter);
                
                float selectionPadding = activity.wheelRadius / 4.0F;
                activity.selectionBounds.set(canvasCenter - selectionPadding, canvasCenter - selectionPadding, canvasCenter + selectionPadding, canvasCenter + selectionPadding);
                
                activity.wheelCenterY = (canvasCenter - wheelPadding - activity.wheelRadius / 2.0F);
		    }
		    
		    if (activity.menuLabels != null)
		    {
		        // This step only runs once menu labels exist, and the helper receives the current
		        // label count together with the cached label and icon stores.
		        int labelsNum = activity.menuLabels.size();
		        
		        WheelMenuHelper.fillWheelTable(activity.cachedLabels, activity.cachedIcons, labelsNum);
		    }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
	    DebugLog.logDebug("BearDialerProCallLogDetailActivity", "surfaceCreated ###");
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	    DebugLog.logDebug("BearDialerProCallLogDetailActivity", "surfaceDestroyed ###");
	}
}
