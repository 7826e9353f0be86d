package cn.brinelin.msm.ui;

import android.support.v4.view.ViewPager;

class TabsPageChangeListener implements ViewPager.OnPageChangeListener {
	final TabbarTabsModel model;
	final ViewPager.OnPageChangeListener contentsListener;

	TabsPageChangeListener(TabbarTabsModel model, ViewPager.OnPageChangeListener contentsListener) {
		this.model = model;
		this.contentsListener = contentsListener;
	}

	@Override
	public void onPageSelected(int position) {
		if (position < model.tabs.size() && !model.tabs.get(position).isCurrent()) {
			model.markCurrent(model.tabs.get(position));
			model.tabs.get(position).fireChange();
		}
		if (contentsListener != null) {
			contentsListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (contentsListener != null) {
			contentsListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (contentsListener != null) {
			contentsListener.onPageScrollStateChanged(state);
		}
	}
}
