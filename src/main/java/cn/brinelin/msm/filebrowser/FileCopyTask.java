/*
 * Passes the fragment's activity, the name and the file to FileDownloader.upload, with a
 * CopyProgressListener that points back at this task for progress. It then reports the outcome by
 * posting runnables to the handler, and a null upload result counts as failure.
 */
package cn.brinelin.msm.filebrowser;

import android.os.Handler;
import android.widget.ProgressBar;

import java.io.File;
import java.util.List;

import app.diagnostic.FileDownloader;
import crash.LogUploadException;

class FileCopyTask implements Runnable {
	
	final VideoFragment fragment;
	final ProgressBar progressBar;
	final String fileName;
	final File file;
	final List files;
	final Handler handler;

	FileCopyTask(VideoFragment fragment, ProgressBar progressBar, String fileName, File file, List files, Handler handler) {
		this.fragment = fragment;
		this.progressBar = progressBar;
		this.fileName = fileName;
		this.file = file;
		this.files = files;
		this.handler = handler;
	}

	@Override
	public void run() {
		boolean result = true;
		CopyProgressListener progressListener = new CopyProgressListener(this);
		try {
			if (null == FileDownloader.upload(fragment.activity, fileName, file, progressListener)) {
				result = false;
			}
		} catch (LogUploadException e) {
			// If the upload throws and exactly one file is listed, the progress is hidden and run
			// returns without posting the done runnable. Otherwise the progress is reset and the
			// done runnable is posted with false.
			if (files.size() == 1) {
				handler.post(new VideoHideProgressRunnable(this));
				return;
			} else {
				handler.post(new VideoResetProgressRunnable(this));
				result = false;
			}
		}
		handler.post(new VideoUploadDoneRunnable(this, result));
	}
	
}
