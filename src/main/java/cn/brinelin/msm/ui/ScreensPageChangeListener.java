package cn.brinelin.msm.ui;

import android.support.v4.view.ViewPager;

class ScreensPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final ScreensView screens;

	ScreensPageChangeListener(ScreensView screens) {
		this.screens = screens;
	}

	@Override
	public void onPageSelected(int position) {
		screens.showIndicator(position);
	}
}
