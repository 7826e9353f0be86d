package cn.brinelin.msm.view;

import android.util.Log;

import java.util.Date;
import java.util.TimerTask;

import app.diagnostic.DateFormatter;

/**
 * Timer task that redraws the clock only when the formatted time text changes.
 */
class ClockUpdateTask extends TimerTask {
	final SignClockView clockView;
	
	ClockUpdateTask(SignClockView view) {
		this.clockView = view;
	}

	@Override
	public void run() {
		String currentTime = DateFormatter.formatTime(new Date());
		if (!clockView.currentTime.equals(currentTime)) {
			clockView.currentTime = currentTime;
			Log.d(SignClockView.TAG, currentTime);
			// postInvalidate is used because the timer thread is not the UI thread.
			clockView.postInvalidate();
		}
	}
}
