/*
 * Hides the upload progress bar and the fragment's upload status text; PictureUploadTask posts it
 * when a failing upload is the only queued file.
 */
package cn.brinelin.msm.filebrowser;

import android.view.View;
import android.widget.ProgressBar;

class PictureHideProgressRunnable implements Runnable {
	final PictureUploadTask task;

	PictureHideProgressRunnable(PictureUploadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.progressBar.setVisibility(ProgressBar.GONE);
		this.task.fragment.uploadText.setVisibility(View.GONE);
	}
}
