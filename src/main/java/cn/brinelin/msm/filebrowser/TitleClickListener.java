package cn.brinelin.msm.filebrowser;

import android.support.v4.view.ViewPager;
import android.view.View;

class TitleClickListener implements View.OnClickListener {
	final ViewPager viewPager;
	final int position;

	TitleClickListener(ViewPager viewPager, int position) {
		this.viewPager = viewPager;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		viewPager.setCurrentItem(position);
	}
}
