/*
 * Uploads one file to path through FileDownloader.upload, with progress reported through a
 * PictureUploadListener. It then posts the outcome to handler. A null result counts as a failure.
 * The posted done runnable removes the queue head and starts the next file, so the shared files
 * list carries the batch from task to task.
 */
package cn.brinelin.msm.filebrowser;

import android.os.Handler;
import android.widget.ProgressBar;

import java.io.File;
import java.util.List;

import app.diagnostic.FileDownloader;
import crash.LogUploadException;

class PictureUploadTask implements Runnable {
	final PictureFragment fragment;
	final ProgressBar progressBar;
	final String path;
	final File file;
	final List files;
	final Handler handler;

	PictureUploadTask(PictureFragment fragment, ProgressBar progressBar, String path, File file, List files,
			Handler handler) {
		this.fragment = fragment;
		this.progressBar = progressBar;
		this.path = path;
		this.file = file;
		this.files = files;
		this.handler = handler;
	}

	@Override
	public void run() {
		boolean success = true;
		PictureUploadListener listener = new PictureUploadListener(this);
		try {
			Object result = FileDownloader.upload(this.fragment.activity, this.path, this.file, listener);
			if (result == null) {
				success = false;
			}
		} catch (LogUploadException ex) {
			// If the failing file is the only one queued, the progress UI is hidden and run
			// returns without a done runnable, so that file stays in the list.
			if (files.size() == 1) {
				handler.post(new PictureHideProgressRunnable(this));
				return;
			} else {
				// With several files queued, the bar is reset and the done handler moves on to the
				// next file.
				handler.post(new PictureResetProgressRunnable(this));
				success = false;
			}
		}
		handler.post(new PictureUploadDoneRunnable(this, success));
	}
}
