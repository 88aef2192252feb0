/*
 * A list whose rows can be dragged sideways to trigger a call or a message for the touched
 * position. dispatchTouchEvent records the touched row and decides when a drag counts as a swipe.
 * onTouchEvent then moves that row's content and tints the matching icon and background once the
 * row is past the threshold. On release it animates or resets the row and sends a local broadcast
 * with the position, while computeScroll drives the row animation and returns the row to offset 0
 * when it ends.
 */
package com.privoro.beardialerpro.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Scroller;

import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.adapter.BearActivityHelper;

public class BearSwipeListView extends ListView {
	/**
	 * Scroll distance a row must pass before a swipe direction is chosen. It is replaced by a
	 * third of the screen width when that width is known; for example, 1080 gives 360.
	 */
	private int swipeThreshold = 100;

	private boolean swiping = false;

	private Context context;
	private int actionWidth; // 手指的活动宽度（屏幕宽度）
	private int touchedPosition;
	private int touchSlop;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int downX;
	private int downY;

	// -1: 无, 1: 拨号, 2: 短信
	private int swipeDirection = -1;

	private View itemView;

	private ImageView messageIcon;
	private ImageView callIcon;

	private int normalColor;
	private int themeColor;

	public BearSwipeListView(Context context) {
		this(context, null);
		this.context = context;
	}

	public BearSwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public BearSwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		try {
			this.context = context;
			actionWidth = BearActivityHelper.getScreenWidth(context);
			if (actionWidth > 0) {
				swipeThreshold = actionWidth / 3;
			}
			scroller = new Scroller(this.context);
			touchSlop = ViewConfiguration.get(getContext())
					.getScaledTouchSlop();
			normalColor = BearActivityHelper.getThemeColor(context,
					R.attr.menu_gray, Color.GRAY);

			themeColor = BearActivityHelper.getThemeColor(context,
					R.attr.theme_color, Color.BLUE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void slideLeft() {
		// Animates to an offset of minus the screen width, moving the row off to the right: from
		// -100 with width 1080, the distance is -980 over 980 ms.
		int left = itemView.getScrollX() + actionWidth;
		scroller.startScroll(itemView.getScrollX(), 0, -left, 0,
				Math.abs(left));

		postInvalidate(); // 刷新itemView, 自动调用computeScroll()
	}

	// record the movement while move slide
	private void addVelocityEvent(MotionEvent event) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
	}

	private void slideRight() {
		// Mirror of slideLeft, ending at plus the screen width, with a duration in milliseconds
		// equal to the distance.
		int right = actionWidth - itemView.getScrollX();
		scroller.startScroll(itemView.getScrollX(), 0, right, 0,
				Math.abs(right));
		postInvalidate(); // 刷新itemView, 自动会调用computeScroll()
	}

	// reset the velocity tracker
	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	// 手指离开屏幕时，通知执行相应的操作
	private void notifyPosition() {
		try {
			// Only a direction left set by the last move is reported, so a row released inside the
			// threshold sends nothing.
			if (touchedPosition != -1) {
				if (swipeDirection == 1) {
					// do call
					Intent intent = new Intent(
							"com.privoro.beardialerpro.broadcast.action.call_position");
					intent.putExtra("Index", touchedPosition);
					LocalBroadcastManager.getInstance(context)
							.sendBroadcast(intent);
				} else if (swipeDirection == 2) {
					Intent intent = new Intent(
							"com.privoro.beardialerpro.broadcast.action.message_position");
					intent.putExtra("Index", touchedPosition);
					LocalBroadcastManager.getInstance(context)
							.sendBroadcast(intent);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int getScrollVelocity() {
		velocityTracker.computeCurrentVelocity(1000); // 初始化velocity的单位，pixel/s
		int velocity = (int) velocityTracker.getXVelocity();
		return velocity;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			itemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			if (scroller.isFinished()) {
				// The last frame of the animation snaps the row back to 0, so a row that slid away
				// reappears in place.
				itemView.scrollTo(0, 0); // 恢复item的位置
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			addVelocityEvent(ev);

			// 如果滑动未完成则继续消耗点击事件
			if (!scroller.isFinished()) {
				// While a row is still animating, a new touch does not pick a new row, so itemView
				// stays the animating one.
				return super.dispatchTouchEvent(ev);
			}

			downX = (int) ev.getX();
			downY = (int) ev.getY();

			touchedPosition = pointToPosition(downX, downY); // 对应于ListView中的第几项

			if (touchedPosition == AdapterView.INVALID_POSITION) {
				return super.dispatchTouchEvent(ev);
			}

			// Converts the adapter position to a child index: position 12 with first visible
			// position 10 gives child 2.
			itemView = getChildAt(touchedPosition - getFirstVisiblePosition());
			callIcon = (ImageView) itemView
					.findViewById(R.id.ImageView_Swipe_Call);
			messageIcon = (ImageView) itemView
					.findViewById(R.id.ImageView_Swipe_Message);

			break;

		case MotionEvent.ACTION_MOVE:
			// A move becomes a swipe when the finger moves faster than 600 pixels per second
			// horizontally, or drifts sideways past touchSlop while staying within it vertically.
			int velocityX = Math.abs(getScrollVelocity());
			if (velocityX > 600
					|| (Math.abs(ev.getX() - downX) > touchSlop && // 水平移动超过touchSlop且竖直移动小于touchSlop
					Math.abs(ev.getY() - downY) < touchSlop)) {
				swiping = true;
			}
			break;

		case MotionEvent.ACTION_UP:
			// The list handles the release first, so onTouchEvent can still read the tracker
			// before it is recycled here.
			boolean handled = super.dispatchTouchEvent(ev);
			recycleVelocityTracker();
			return handled;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Without a recognised swipe on a valid row, the list behaves normally.
		if (!swiping || touchedPosition == -1) {
			return super.onTouchEvent(ev);
		}

		// 阻止父控件对touch事件的处理，不然手指离开itemView的范围时，itemView就不能移动了
		requestDisallowInterceptTouchEvent(true);

		addVelocityEvent(ev);

		final int action = ev.getAction();

		int tx;
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// A copy of the move is turned into a cancel and sent back through this method to the
			// list's own handling, so the list stops its press and scroll handling. For pointer
			// index 0, the action is plain ACTION_CANCEL.
			MotionEvent em = MotionEvent.obtain(ev);
			int index = ev.getActionIndex();
			int action_cancel = index << MotionEvent.ACTION_POINTER_INDEX_SHIFT
					| MotionEvent.ACTION_CANCEL;
			em.setAction(action_cancel);
			onTouchEvent(em); // 直接截断系统的Move事件并在此处理

			int x2 = (int) ev.getX();
			// Moving the finger left by 30 gives dx 30, so the content scrolls left and scrollX
			// grows positive.
			int dx = downX - x2;
			downX = x2;
			itemView.scrollBy(dx, 0);

			tx = itemView.getScrollX();

			// Past the threshold to the left the message icon is tinted, and past it to the right
			// the call icon is. Backgrounds change only when the direction changes.
			if (tx > swipeThreshold) {

				if (swipeDirection != 2) {
					int sel_btn_r_id = BearActivityHelper
							.getThemeAttrResId(context,
									R.attr.selector_btn_r,
									R.drawable.selector_btn_r);
					itemView.setBackgroundResource(sel_btn_r_id);
				}

				messageIcon.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);

				swipeDirection = 2;

			} else if (-tx > swipeThreshold) {
				if (swipeDirection != 1) {
					int sel_btn_r_id = BearActivityHelper
							.getThemeAttrResId(context,
									R.attr.selector_btn_r,
									R.drawable.selector_btn_r);
					itemView.setBackgroundResource(sel_btn_r_id);
				}

				callIcon.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
				swipeDirection = 1;

			} else {

				if (swipeDirection != -1) {
					int sel_white_normal_id = BearActivityHelper
							.getThemeAttrResId(context,
									R.attr.selector_white_normal,
									R.drawable.selector_white_normal);
					itemView.setBackgroundResource(sel_white_normal_id);
				}

				callIcon.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
				messageIcon.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);

				swipeDirection = -1;
			}

			return true;
		case MotionEvent.ACTION_CANCEL:
			break;

		case MotionEvent.ACTION_UP:
			int velocity = getScrollVelocity();
			// A fast release to the right slides the row out rightwards, and a fast one to the
			// left slides it out leftwards.
			if (velocity > 600) {
				slideLeft();
			} else if (velocity < -600) {
				slideRight();
			} else {
				// Without a fling, every branch puts the row straight back at 0.
				tx = itemView.getScrollX();
				if (tx >= 0) {
					if (tx < swipeThreshold) {
						itemView.scrollTo(0, 0);
					} else {
						itemView.scrollTo(0, 0);
					}
				} else {
					if (tx > -swipeThreshold) {
						itemView.scrollTo(0, 0);
					} else {
						itemView.scrollTo(0, 0);
					}
				}
			}

			// The action follows the direction from the last move, whether or not the row was slid
			// out.
			notifyPosition();

			int sel_white_normal_id = BearActivityHelper.getThemeAttrResId(
					context, R.attr.selector_white_normal,
					R.drawable.selector_white_normal);
			itemView.setBackgroundResource(sel_white_normal_id);

			recycleVelocityTracker();

			swiping = false;
			swipeDirection = -1;

			break;
		}

		return super.onTouchEvent(ev);
	}
}
