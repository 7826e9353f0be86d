package cn.brinelin.msm.ui;

import android.os.Looper;

import java.util.TimerTask;

/**
 * Fires once on the Timer thread. The callback itself is handed to the UI thread.
 */
class TimeoutTask extends TimerTask {
	
	final WebPage owner;
	final dg.z_2 callback;
	final PageController page;
	final dg.cs_2 scope;
	
	TimeoutTask(WebPage owner, dg.z_2 callback, PageController page, dg.cs_2 scope) {
		this.owner = owner;
		this.callback = callback;
		this.page = page;
		this.scope = scope;
	}
	
	@Override
	public void run() {
		// Looper.loop() never returns here, so the timer thread stays blocked after the task
		// fires.
		Looper.prepare();
		if (callback != null) {
			page.getActivity().runOnUiThread(new TaskRunnable(this));
		}
		Looper.loop();
	}
}
