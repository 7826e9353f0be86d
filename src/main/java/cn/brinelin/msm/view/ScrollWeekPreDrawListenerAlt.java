/*
 * Runs once before a draw: it removes itself from the observer, sets the week view's frame to its
 * measured width and height, and calls createWeekView. Returning true lets drawing go ahead.
 */
package cn.brinelin.msm.view;

import android.view.ViewTreeObserver;

import cn.brinelin.msm.ui.GridRect;

class ScrollWeekPreDrawListenerAlt implements ViewTreeObserver.OnPreDrawListener {
	final ScheduleScrollWeekView scrollWeekView;
	
	ScrollWeekPreDrawListenerAlt(ScheduleScrollWeekView v) {
		this.scrollWeekView = v;
	}
	
	@Override
	public boolean onPreDraw() {
		scrollWeekView.getViewTreeObserver().removeOnPreDrawListener(this);
		
		int width = scrollWeekView.getWidth();
		int height = scrollWeekView.getHeight();
		
		scrollWeekView.frame = new GridRect(0, 0, width, height);

		scrollWeekView.createWeekView();

		return true;
	}
}
