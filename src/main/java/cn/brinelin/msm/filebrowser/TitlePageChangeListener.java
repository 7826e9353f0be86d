package cn.brinelin.msm.filebrowser;

import android.support.v4.view.ViewPager;

class TitlePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final TitlePageIndicator indicator;

	TitlePageChangeListener(TitlePageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onPageSelected(int position) {
		indicator.showSelected(position);
	}
}
