package cn.brinelin.msm.android;

/**
 * Keeps the start screen up for a moment, then tells Main's update handler to go on.
 */
class GuideDelayRunnable implements Runnable {
	final Main main;

	GuideDelayRunnable(Main main) {
		this.main = main;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		main.updateHandler.sendEmptyMessage(1);
	}
}
