/*
 * Turns byte counts into a truncated percentage and posts it to the bar's UI thread; for example,
 * 512 of 2048 bytes gives 25.
 */
package cn.brinelin.msm.filebrowser;

import app.diagnostic.OnProgressListener;

class PictureUploadListener implements OnProgressListener {
	final PictureUploadTask task;

	PictureUploadListener(PictureUploadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(long total, long progress) {
		int percent = (int) (((double) progress / (double) total) * 100.0);
		task.progressBar.post(new PictureProgressRunnable(this, percent));
	}
}
