package cn.brinelin.msm.view.imageswitcher;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PageFlingListener extends GestureDetector.SimpleOnGestureListener {
	final ZoomableImageSwitcher switcher;

	PageFlingListener(ZoomableImageSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null || switcher.getChildCount() < 2) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		if (Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
			return false;
		}
		if (dx < 0) {
			switcher.showNext();
		} else {
			switcher.showPrevious();
		}
		return true;
	}
}
