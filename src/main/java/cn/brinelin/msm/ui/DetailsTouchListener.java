package cn.brinelin.msm.ui;

import android.view.MotionEvent;
import android.view.View;

class DetailsTouchListener implements View.OnTouchListener {
	final DetailsPanel panel;

	DetailsTouchListener(DetailsPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			panel.config.paused = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			panel.config.paused = false;
			panel.lastScrollTime = System.currentTimeMillis();
			panel.restartAutoScroll();
		}
		return false;
	}
}
