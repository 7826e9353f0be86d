/*
 * Scrolls a ConfirmButton's strip on the first draw after an item is added, passing the dot
 * image's width to scrollTo.
 */
package cn.brinelin.msm.ui;

import android.view.ViewTreeObserver;

class ScrollOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final ConfirmButton button;

	ScrollOnPreDrawListener(ConfirmButton confirmbutton) {
		super();
		button = confirmbutton;
	}

	@Override
	public boolean onPreDraw() {
		if (button.needsScroll) {
			int dotImageWidth = button.dotImage.getWidth();
			button.scrollTo(dotImageWidth);
			button.needsScroll = false;
		}
		// Returning true lets the current draw go ahead.
		return true;
	}
}
