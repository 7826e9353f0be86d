package cn.brinelin.msm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Vertical content layout that reports horizontal swipes to its listeners (the pull-to-refresh
 * frame is one too). Touches still reach the children as usual.
 */
public class ContentScrollLinealayoutLayout extends LinearLayout {

	public interface SwipeLeftListener {
		void onSwipeLeft();
	}

	public interface SwipeRightListener {
		void onSwipeRight();
	}

	private SwipeLeftListener swipeLeftListener;
	private SwipeRightListener swipeRightListener;
	private final GestureDetector gestureDetector;

	public ContentScrollLinealayoutLayout(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new SwipeDetector());
	}

	public ContentScrollLinealayoutLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new SwipeDetector());
	}

	public void SetOnLeftScroll(SwipeLeftListener listener) {
		this.swipeLeftListener = listener;
	}

	public void SetOnRightScroll(SwipeRightListener listener) {
		this.swipeRightListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (detectsSwipes()) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Whether the touches now may make a swipe.
	 */
	protected boolean detectsSwipes() {
		return true;
	}

	/**
	 * A fling counts as a swipe when it travels at least 50 dp sideways and more sideways than up
	 * or down.
	 */
	private class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 == null || e2 == null) {
				return false;
			}
			float dx = e2.getX() - e1.getX();
			float dy = e2.getY() - e1.getY();
			float minDistance = 50 * getResources().getDisplayMetrics().density;
			if (Math.abs(dx) < minDistance || Math.abs(dx) <= Math.abs(dy)) {
				return false;
			}
			if (dx < 0 && swipeLeftListener != null) {
				swipeLeftListener.onSwipeLeft();
				return true;
			}
			if (dx > 0 && swipeRightListener != null) {
				swipeRightListener.onSwipeRight();
				return true;
			}
			return false;
		}
	}
}
