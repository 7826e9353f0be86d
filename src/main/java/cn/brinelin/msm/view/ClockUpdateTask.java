/*
 * A timer task that formats the current time and, only when the text differs from the clock view's
 * currentTime, stores it, logs it and redraws the view. It calls postInvalidate because run
 * executes on the timer thread.
 */
package cn.brinelin.msm.view;

import android.util.Log;

import java.util.Date;
import java.util.TimerTask;

import app.diagnostic.DateFormatter;
import cn.brinelin.msm.ui.SignClockView;

public class ClockUpdateTask extends TimerTask {
	final SignClockView clockView;
	
	public ClockUpdateTask(SignClockView view) {
		this.clockView = view;
	}

	@Override
	public void run() {
		String currentTime = DateFormatter.formatTime(new Date());
		// currentTime must be non-null before the first run, or this comparison throws.
		if (!clockView.currentTime.equals(currentTime)) {
			clockView.currentTime = currentTime;
			Log.d(SignClockView.TAG, currentTime);
			clockView.postInvalidate();
		}
	}
}
