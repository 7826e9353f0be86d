package cn.brinelin.msm.ui;

import android.view.View;

class TabBarItemClickListener implements View.OnClickListener {
	final TabBarItem item;

	TabBarItemClickListener(TabBarItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.runScript(item.clickHandler, "onclick");
		if (item.tabBar != null) {
			item.tabBar.selectTab(item);
		}
	}
}
