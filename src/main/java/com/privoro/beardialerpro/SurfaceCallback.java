/*
 * Sizes the menu wheel drawn on a SurfaceView from the size the surface reports. surfaceChanged
 * stores width and height, picks a scale and records the surface's screen position. It then
 * derives the wheel's rectangles and radii from width and iconSize, and refills the title and icon
 * tables. The created and destroyed callbacks only log.
 */
package com.privoro.beardialerpro;

import android.view.SurfaceHolder;

import com.privoro.beardialerpro.calllog.DebugLog;
import com.privoro.beardialerpro.widget.WheelMenuHelper;

/**
 * 滚轮菜单监听器
 *
 */
class SurfaceCallback implements SurfaceHolder.Callback {
	final BearDialerProActivity activity;

	SurfaceCallback(BearDialerProActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		DebugLog.logDebug("BearDialerProActivity", "surfaceChanged ###");
		// Only width and height are kept; format is not used.
		this.activity.surfaceWidth = width;
		this.activity.surfaceHeight = height;
		float iconThreshold;
		float center;
		// A width of 0 or less falls back to a scale of 2 and leaves the bounds below unchanged.
		if (this.activity.surfaceWidth > 0) {
			this.activity.wheelScale = (this.activity.surfaceWidth / 200);
		} else {
			this.activity.wheelScale = 2.0F;
		}
		int[] screenLocation = new int[2];
		this.activity.menuWheelSurface.getLocationOnScreen(screenLocation);
		this.activity.screenX = screenLocation[0];
		this.activity.screenY = screenLocation[1];

		// 根据宽度计算滚轮各区域的边界
		if (this.activity.surfaceWidth > 0) {
			// Example: iconSize 40 and width 480 give threshold 60, center 240 and arcRadius 180.
			// wheelBounds runs from 60 to 420 on both axes, the clip from 230 to 250, and
			// arrowRadius is 160.
			iconThreshold = 1.5F * this.activity.iconSize;
			center = this.activity.surfaceWidth / 2;
			this.activity.arcRadius = (center - iconThreshold);
			this.activity.wheelBounds.set(iconThreshold, iconThreshold, this.activity.surfaceWidth - iconThreshold, this.activity.surfaceWidth - iconThreshold);
			float innerRadius = this.activity.iconSize / 4.0F;
			this.activity.wheelClipBounds.set(center - innerRadius, center - innerRadius, center + innerRadius, innerRadius + center);
			this.activity.arrowRadius = (center - iconThreshold - this.activity.iconSize / 2.0F);
		}

		if (this.activity.menuTitles != null) {
			WheelMenuHelper.fillWheelTable(this.activity.wheelTitles, this.activity.wheelIcons,
					this.activity.menuTitles.size());
		}
		return;
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		DebugLog.logDebug("BearDialerProActivity", "surfaceCreated ###");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		DebugLog.logDebug("BearDialerProActivity", "surfaceDestroyed ###");
	}
}
