/*
 * Sends an empty message to the handler, then reposts itself after delayMillis, so once started it
 * keeps repeating until removed from the handler.
 */
package cn.brinelin.msm.ui;

import android.os.Handler;

class RepeatTask implements Runnable {

	final WebPage runtime;
	final Handler handler;
	final int delayMillis;

	RepeatTask(WebPage runtime, Handler handler, int delayMillis) {
		this.runtime = runtime;
		this.handler = handler;
		this.delayMillis = delayMillis;
	}

	@Override
	public void run() {
		this.handler.sendEmptyMessage(0);
		this.handler.postDelayed(this, this.delayMillis);
	}

}
