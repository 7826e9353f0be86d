/*
 * A horizontal scroll view that reports scroll phases to a listener. startScrollerTask records the
 * current scroll position, posts ScrollCheckRunnable after scrollDelay ms, and adds up the
 * children's widths into contentWidth.
 */
package cn.brinelin.msm.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ScrollViewCustom extends HorizontalScrollView {

	OnScrollStopListener scrollStopListener;
	int scrollStartX;
	/**
	 * Delay in ms before each scroll check runs.
	 */
	int scrollDelay = 100;
	int contentWidth = 0;

	public interface OnScrollStopListener {
		void onScrollStart();

		void onScrollStop();

		void onScrollTouchDown();

		void onScrollTouchUp();
	}

	public ScrollViewCustom(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollStopListner(
			OnScrollStopListener listener) {
		this.scrollStopListener = listener;
	}

	Runnable scrollerTask = new ScrollCheckRunnable(this);

	public void startScrollerTask() {
		scrollStartX = getScrollX();
		postDelayed(scrollerTask, scrollDelay);
		computeContentWidth();
	}

	private void computeContentWidth() {
		// The widths are summed only while contentWidth is 0 or less; children that are not yet
		// laid out give 0, so it is computed again on the next call.
		if (contentWidth <= 0)
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				contentWidth += child.getWidth();
			}
	}
}
