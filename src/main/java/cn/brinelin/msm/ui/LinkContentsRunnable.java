package cn.brinelin.msm.ui;

class LinkContentsRunnable implements Runnable {
	final TabbarTabsModel model;

	LinkContentsRunnable(TabbarTabsModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		model.linkContents();
	}
}
