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

	SurfaceCallback(BearDialerProActivity paramBearDialerMainActivity) {
		this.activity = paramBearDialerMainActivity;
	}

	@Override
	public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {
		DebugLog.logDebug("BearDialerProActivity", "surfaceChanged ###");
		// The callback passes format, width and height, so the offsets hold the surface width and
		// height.
		this.activity.surfaceWidth = paramInt2;
		this.activity.surfaceHeight = paramInt3;
		float f;
		float f1;
		if (this.activity.surfaceWidth > 0) {
			this.activity.wheelScale = (this.activity.surfaceWidth / 200);
		} else {
			// A zero width leaves the scale at 2.0 and skips the bounds below.
			this.activity.wheelScale = 2.0F;
		}
		int[] arrayOfInt = new int[2];
		this.activity.menuWheelSurface.getLocationOnScreen(arrayOfInt);
		// Index 0 is the surface's screen x and index 1 its screen y.
		this.activity.screenX = arrayOfInt[0];
		this.activity.screenY = arrayOfInt[1];

		// 根据宽度计算滚轮各区域的边界
		if (this.activity.surfaceWidth > 0) {
			f = 1.5F * this.activity.iconSize;
			f1 = this.activity.surfaceWidth / 2;
			this.activity.arcRadius = (f1 - f);
			this.activity.wheelBounds.set(f, f, this.activity.surfaceWidth - f, this.activity.surfaceWidth - f);
			float f2 = this.activity.iconSize / 4.0F;
			this.activity.wheelClipBounds.set(f1 - f2, f1 - f2, f1 + f2, f2 + f1);
			this.activity.arrowRadius = (f1 - f - this.activity.iconSize / 2.0F);
		}

		// The wheel table is filled only once menu titles exist.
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
