package cn.brinelin.msm.slidingmenu;

class SlideEndRunnable implements Runnable {
	final SlidingMenu menu;
	final float x;

	SlideEndRunnable(SlidingMenu menu, float x) {
		this.menu = menu;
		this.x = x;
	}

	@Override
	public void run() {
		menu.onSlid(x);
	}
}
