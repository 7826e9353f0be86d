package cn.brinelin.msm.ui;

import android.support.v4.view.ViewPager;

class DetailsPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final DetailsPanel panel;

	DetailsPageChangeListener(DetailsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onPageSelected(int position) {
		panel.showIndicator(position);
	}
}
