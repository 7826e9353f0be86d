package cn.brinelin.msm.ui;

import android.view.MotionEvent;
import android.view.View;

class WebTouchListener implements View.OnTouchListener {
	final FragmentHost host;

	WebTouchListener(FragmentHost host) {
		this.host = host;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The web content scrolls itself, so the enclosing content must not take the drag.
		if (host.scrollParent != null) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
		return false;
	}
}
