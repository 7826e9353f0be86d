package cn.brinelin.msm.android;

import java.util.TimerTask;

class TabBackPressResetTask extends TimerTask {
	final TabView tabView;

	TabBackPressResetTask(TabView tabView) {
		this.tabView = tabView;
	}

	@Override
	public void run() {
		tabView.backPressPending = false;
	}
}
