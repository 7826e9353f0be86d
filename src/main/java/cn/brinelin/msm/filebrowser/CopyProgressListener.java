/*
 * Turns transfer byte counts into a whole percentage (512 of 2048 gives 25) and posts it to the UI
 * thread of the task's progress bar.
 */
package cn.brinelin.msm.filebrowser;

import app.diagnostic.OnProgressListener;

class CopyProgressListener implements OnProgressListener {
	
	final FileCopyTask task;

	CopyProgressListener(FileCopyTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(long total, long loaded) {
		// progress as a percentage of the total size
		task.progressBar.post(new VideoProgressRunnable(this, (int) (loaded / (double) total * 100)));
	}

}
