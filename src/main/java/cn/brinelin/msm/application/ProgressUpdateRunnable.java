/*
 * Runs on the progress bar's thread and copies the latest percentage from application.retryCount
 * into both the bar and the config state.
 */
package cn.brinelin.msm.application;

import android.util.Log;

class ProgressUpdateRunnable implements Runnable {
	final DownloadProgressListener owner;

	ProgressUpdateRunnable(DownloadProgressListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Log.i("progressBar", owner.owner.application.retryCount + "");
		owner.owner.progressBar.setProgress(owner.owner.application.retryCount);
		owner.owner.application.config
				.setState(owner.owner.application.retryCount);
	}
}
