/*
 * Returns the task's progress bar to zero after a failed upload in a multi-file batch.
 */
package cn.brinelin.msm.filebrowser;

class PictureResetProgressRunnable implements Runnable {
	final PictureUploadTask task;

	PictureResetProgressRunnable(PictureUploadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.progressBar.setProgress(0);
	}
}
