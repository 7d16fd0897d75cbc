/*
 * Lays out its children side by side, each one container-width wide, and moves between them with a
 * Scroller. onInterceptTouchEvent takes the gesture from the children once a horizontal move
 * passes the touch slop. onTouchEvent drags the content, and on release it picks a page by fling
 * velocity or by the nearest position. snapToScreen starts the animation that computeScroll drives
 * frame by frame, and it updates mCurScreen and the listener. setToScreen jumps with no animation
 * and no callback.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页的容器（聊天的表情页、功能页、已选人员条）：每个子 View 占一整页，左右拖动或快速滑动后
 * 停到一页上，并把新的页号告诉 PageListener。
 */
public class ScrollLayout extends ViewGroup {

	public interface PageListener {
		public void page(int page);
	}

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/** 快速滑动翻页所需的速度（像素/秒） */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private int mTouchState = TOUCH_STATE_REST;
	private int mTouchSlop;
	private float mLastMotionX;
	private PageListener pageListener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child is forced to exactly the container width so that pages line up at multiples
		// of it; the height is the tallest child, limited by the parent's spec.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
				childLeft += width;
			}
		}
		// 大小变了（第一次布局）或页被换掉后，回到当前页；拖动中的其他重新布局不动位置
		if ((changed && mScroller.isFinished()) || mCurScreen > getChildCount() - 1) {
			// Clamps to a valid page, e.g. after children are removed; with no children this gives
			// 0.
			mCurScreen = Math.max(0, Math.min(mCurScreen, getChildCount() - 1));
			scrollTo(mCurScreen * width, 0);
		}
	}

	/** 停到离当前位置最近的一页 */
	private void snapToDestination() {
		int screenWidth = getWidth();
		if (screenWidth == 0) {
			return;
		}
		// Adding half a page width rounds to the nearest page: with width 480 and scrollX 700,
		// (700 + 240) / 480 = 1.
		snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// The duration is 2 ms per pixel, so moving from 700 to 480 takes 440 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			invalidate();
		}
		// The listener hears only real page changes, and it hears them when the animation starts,
		// not when it ends.
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			if (pageListener != null) {
				pageListener.page(whichScreen);
			}
		}
	}

	/** 直接跳到某页，不滑动 */
	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Stops any running animation so that computeScroll does not move the view away from the
		// page just set.
		mScroller.forceFinished(true);
		mCurScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the animation runs; postInvalidate schedules the
		// next frame, which calls this method again.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Once dragging has started, the rest of the move stays with this view.
		if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
			return true;
		}
		float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			// A touch during a running snap is taken at once, so the user can catch the page
			// mid-animation.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(mLastMotionX - x) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		// Returning true sends later events to onTouchEvent and cancels them for the child.
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which moves the content toward later pages.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// 不拖出第一页和最后一页之外
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			int newX = Math.max(0, Math.min(getScrollX() + deltaX, maxX));
			scrollTo(newX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A positive velocity is a rightward fling and goes back one page. Only ACTION_UP
			// counts as a fling; a cancel just settles on the nearest page.
			if (event.getAction() == MotionEvent.ACTION_UP && velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (event.getAction() == MotionEvent.ACTION_UP && velocityX < -SNAP_VELOCITY
					&& mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			// The tracker is recycled after each gesture and obtained again on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return true;
	}
}
