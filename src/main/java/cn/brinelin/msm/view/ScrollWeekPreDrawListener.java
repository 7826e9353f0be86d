/*
 * A pre-draw listener that runs once. It unregisters itself first, then uses the laid-out width
 * and height to set the view's frame, then calls createWeekView. Returning true lets the current
 * frame draw.
 */
package cn.brinelin.msm.view;

import android.view.ViewTreeObserver;

import cn.brinelin.msm.ui.GridRect;

class ScrollWeekPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final ScheduleScrollWeekView scrollWeekView;
	
	ScrollWeekPreDrawListener(ScheduleScrollWeekView v) {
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
