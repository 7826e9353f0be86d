package app.diagnostic;

import static app.diagnostic.DiagnosticManager.*;

/**
 * 自动进度跳动
 */
final class ProgressTicker implements Runnable {
	/**
	 * This runs on the handler's thread and adds one point per second until 100, so the bar keeps
	 * moving while the slow status checks run.
	 */
	@Override
	public void run() {
		progressDialog.setMessage("正在检查应用状态...");
		progress = progressDialog.getProgress() + 1;
		progressDialog.setProgress(progress);
		if (progress < 100) {
			// It reschedules itself. DiagnosticTask must remove the callback, or the ticking keeps
			// going.
			progressHandler.postDelayed(progressTicker, 1000);
		}
	}
}
