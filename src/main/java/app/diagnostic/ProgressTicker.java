/*
 * Each run raises checkDialog one step from its current progress, stores it in counter, and
 * reposts dismissTask after one second below 100.
 */
package app.diagnostic;

import static app.bridge.PhonePlugin.*;
import static app.diagnostic.AppNavigator.*;

/**
 * 自动进度跳动
 */
final class ProgressTicker implements Runnable {
	@Override
	public void run() {
		checkDialog.setMessage("正在检查应用状态...");
		counter = checkDialog.getProgress() + 1;
		checkDialog.setProgress(counter);
		if (counter < 100) {
			uiHandler.postDelayed(dismissTask, 1000);
		}
	}
}
