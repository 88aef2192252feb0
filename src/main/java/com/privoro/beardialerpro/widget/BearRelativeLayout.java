/*
 * A RelativeLayout that reports every size change to an optional BoundsListener before the default
 * handling runs.
 */
package com.privoro.beardialerpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BearRelativeLayout extends RelativeLayout {
	private BoundsListener resizeListener;

	public BearRelativeLayout(Context context) {
		super(context);
	}

	public BearRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// 通知监听器尺寸变化
		try {
			if (resizeListener != null) {
				resizeListener.onBoundsChanged(w, h, oldw, oldh);
			}
			super.onSizeChanged(w, h, oldw, oldh);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds a single listener, so each call replaces the previous one and null stops the reports.
	 */
	public void setOnResizeListener(BoundsListener listener) {
		this.resizeListener = listener;
	}
}
