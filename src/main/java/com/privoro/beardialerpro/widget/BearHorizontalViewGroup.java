/*
 * Implements a horizontal pager: children are laid out side by side, each measured to the group's
 * exact size, and the group's own scroll offset selects which one shows. Dragging scrolls
 * directly; on release the group moves to a neighbour after a fast fling, or to the nearest page
 * otherwise, and a Scroller animates the move through computeScroll. curScreen is the page index
 * shared by measuring, touch handling and the two scroll-to methods. Every change of page through
 * those methods sends a broadcast with the new index as TabIndex.
 */
package com.privoro.beardialerpro.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class BearHorizontalViewGroup extends ViewGroup {

	private Context context;
	private Scroller scroller; // 用于完成滚动操作的实例
	private VelocityTracker velocityTracker; // 完成触屏速度跟踪
	private int curScreen = 0;// 当前在第几屏,默认是第0屏
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Minimum horizontal travel, in pixels, before a move counts as a swipe in
	 * onInterceptTouchEvent.
	 */
	private int touchSlop;

	// 0: 静止, 1: 正在滚动
	private int touchState = 0;

	private int deltaX = 0;
	private int deltaY = 0;

	int action = 0;
	float touchX = 0;
	float touchY = 0;

	// 按下时在屏幕上的位置坐标.
	float downX = 0;
	float downY = 0;

	public BearHorizontalViewGroup(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BearHorizontalViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BearHorizontalViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public void init() {
		try {
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			scroller = new Scroller(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 滚动到指定的屏幕
	 * 
	 * @param whichScreen
	 */
	public void scrollToScreen(int whichScreen) {
		// Clamps to a valid page: with 3 children, 5 becomes 2 and -1 becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Nothing happens, not even the broadcast, if the view already sits on the target page.
		if (getScrollX() != (whichScreen * getWidth())) {
			// Screen 1 at width 480 from scrollX 100 gives a delta of 380, animated over 300 ms.
			final int delta = whichScreen * getWidth() - getScrollX(); // 计算偏移量
			scroller.startScroll(getScrollX(), 0, delta, 0, 300);
			// invalidate()会导致整体View重绘
			curScreen = whichScreen;
			invalidate();

			Intent intent = new Intent();
			intent.setAction("com.privoro.beardialerpro.broadcast.action.calllog_statistics_switch");
			intent.putExtra("TabIndex", whichScreen);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 捕捉定位的屏幕
	 */
	public void snapToScreen() {
		// Adding half the page width rounds to the nearest page: width 480 and scrollX 250 give
		// (250+240)/480 = 1.
		int pageWidth = getWidth();
		int whichScreen = (getScrollX() + (pageWidth / 2))
				/ pageWidth;
		scrollToScreen(whichScreen);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while the animation runs; each frame moves the view and
		// asks for another frame until the animation finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// 此方法会导致computeScroll()方法被调用
			postInvalidate();
		}
	}

	public int getCurScreen() {
		return curScreen;
	}

	// 保证第一次滑动不会出现移动的冲突
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		boolean isIntercept = false;
		// Once a horizontal drag has been recognised, later moves go straight to this group
		// without being recomputed.
		if ((action == MotionEvent.ACTION_MOVE)
				&& (touchState != 0)) {
			// 已在滚动时直接拦截
			return true;
		}
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:// 记录按下时的坐标
			lastTouchX = x;
			lastTouchY = y;
			// A touch that lands while an animation is still running is intercepted at once, so
			// the user can catch the moving page.
			touchState = scroller.isFinished() ? 0 : 1;
			break;
		case MotionEvent.ACTION_MOVE:// 保存移动距离

			deltaX = (int) Math.abs(lastTouchX - x);
			deltaY = (int) Math.abs(lastTouchY - y);

			// Both deltas are already absolute. A mostly vertical move clears the state, so the
			// child keeps the gesture.
			if (Math.abs(deltaX) > Math.abs(deltaY)) {
				if (deltaX > touchSlop) {
					touchState = 1;
				}

			} else {
				touchState = 0;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = 0;
			break;
		default:
			break;
		}
		isIntercept = touchState == 0 ? false : true;
		return isIntercept;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		try {
			int height = 0;
			int childLeft = 0;
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = getChildAt(i);
				// Each visible child starts where the previous one ended, so with full-width
				// children child i sits at i times the width. GONE children take no space.
				if (child.getVisibility() != View.GONE) {
					final int childWidth = child.getMeasuredWidth();
					height = child.getMeasuredHeight();
					child.layout(childLeft, 0, childLeft + childWidth, height);
					childLeft += childWidth;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		try {
			final int width = MeasureSpec.getSize(widthMeasureSpec);

			// 宽高都必须处于EXACTLY状态
			if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
				throw new IllegalStateException(
						"ScrollLayout only canmCurScreen run at EXACTLY mode!");
			}
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
				throw new IllegalStateException(
						"ScrollLayout only can run at EXACTLY mode!");
			}
			for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
				getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
			}
			// Re-applies the page offset, so a change of width keeps the current page in view.
			scrollTo(curScreen * width, 0); // 设置当前显示为默认值
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		action = event.getAction();
		touchX = event.getX();
		touchY = event.getY();
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 如果scroller在fling状态的时候不中止，那么单击停止的时候scroller会再次滑动一段距离
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			// 記錄按下時的坐標
			lastTouchX = touchX;
			lastTouchY = touchY;
			downX = touchX;
			downY = touchY;
			// 继续执行ACTION_MOVE的处理
		case MotionEvent.ACTION_MOVE:
			// On ACTION_DOWN this case is reached by fall-through with lastTouchX just set to
			// touchX, which gives a delta of 0.
			deltaX = (int) (lastTouchX - touchX);
			lastTouchX = touchX;
			lastTouchY = touchY; // 记录移动距离
			scrollBy(deltaX, 0); // 滚动偏移量
			break;
		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000);
			final int initialVelocityX = (int) velocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, toward the previous page. The 600
			// pixels per second threshold applies in either direction.
			if (initialVelocityX > 600 && curScreen > 0) {
				// 如果初始的觸摸力度大于600，而且是大于0屏，則切換至前一屏
				scrollToScreen(curScreen - 1);
			} else if (initialVelocityX < -600
					&& curScreen < getChildCount() - 1) {
				// 如果初始的觸摸力度小于-600，而且不是最后一屏，則切換至后一屏
				scrollToScreen(curScreen + 1);
			} else {
				// 否则回到最近的一屏
				snapToScreen();
			}
			if (velocityTracker != null) {
				velocityTracker.recycle(); // 回收内存
				velocityTracker = null;
			}
			touchState = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Jumps to the page with no animation, still clamping the index. Unlike scrollToScreen, it
	 * broadcasts even when the page does not change.
	 */
	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		curScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);

		Intent intent = new Intent();
		intent.setAction("com.privoro.beardialerpro.broadcast.action.calllog_statistics_switch");
		intent.putExtra("TabIndex", whichScreen);
		context.sendBroadcast(intent);
	}
}
