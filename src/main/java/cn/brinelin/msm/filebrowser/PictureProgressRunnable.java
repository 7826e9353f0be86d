/*
 * Sets the task's progress bar to a percentage computed by PictureUploadListener, running on the
 * bar's UI thread.
 */
package cn.brinelin.msm.filebrowser;

class PictureProgressRunnable implements Runnable {
	final PictureUploadListener listener;
	final int progress;

	PictureProgressRunnable(PictureUploadListener listener, int progress) {
		this.listener = listener;
		this.progress = progress;
	}

	@Override
	public void run() {
		this.listener.task.progressBar.setProgress(this.progress);
	}
}
