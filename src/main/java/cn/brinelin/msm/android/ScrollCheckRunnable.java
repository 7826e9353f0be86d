package cn.brinelin.msm.android;

/**
 * Checks whether the view has stopped scrolling since the last check: if so the listener hears of
 * it, otherwise the position is recorded and the check runs again after scrollDelay.
 */
class ScrollCheckRunnable implements Runnable {
	final ScrollViewCustom view;

	ScrollCheckRunnable(ScrollViewCustom view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.getScrollX() == view.scrollStartX) {
			if (view.scrollStopListener != null) {
				view.scrollStopListener.onScrollStop();
			}
		} else {
			view.scrollStartX = view.getScrollX();
			view.postDelayed(view.scrollerTask, view.scrollDelay);
		}
	}
}
