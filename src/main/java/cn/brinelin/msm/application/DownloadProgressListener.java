/*
 * Turns download byte counts into a percentage stored in application.retryCount, then posts the
 * bar update to the progress bar's thread.
 */
package cn.brinelin.msm.application;

import app.diagnostic.OnSizeChangedListener;

class DownloadProgressListener implements OnSizeChangedListener {
	final DownloadRunnable owner;

	DownloadProgressListener(DownloadRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(int maxSize, int totalSize, boolean isCompleted) {
		if (isCompleted && maxSize == 0 && totalSize == 0) {
			owner.application.retryCount = 100;
		} else {
			// For example, 512 of 2048 gives 25. A completed download reporting zero sizes counts
			// as 100.
			owner.application.retryCount = (int) ((double) totalSize
					/ (double) maxSize * 100);
		}
		owner.progressBar.post(new ProgressUpdateRunnable(this));
	}
}
