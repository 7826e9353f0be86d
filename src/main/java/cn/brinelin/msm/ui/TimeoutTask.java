package cn.brinelin.msm.ui;

import android.os.Looper;

import java.util.TimerTask;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * Fires once on the Timer thread. The callback itself is handed to the UI thread.
 */
class TimeoutTask extends TimerTask {
	
	final WebPage owner;
	final Function callback;
	final AppUi page;
	final Scriptable scope;
	
	TimeoutTask(WebPage owner, Function callback, AppUi page, Scriptable scope) {
		this.owner = owner;
		this.callback = callback;
		this.page = page;
		this.scope = scope;
	}
	
	@Override
	public void run() {
		// The looper is quit before it loops, so loop() returns and the task ends; the timer
		// thread then ends when the timeout is cleared.
		Looper.prepare();
		if (callback != null) {
			page.getActivity().runOnUiThread(new TaskRunnable(this));
		}
		Looper.myLooper().quit();
		Looper.loop();
	}
}
