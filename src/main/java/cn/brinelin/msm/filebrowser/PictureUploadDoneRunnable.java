/*
 * Advances the picture upload queue after each PictureUploadTask finishes, running on the task's
 * handler thread. task.files is the shared batch state. When this runnable empties it, the batch
 * ends; otherwise the new head is started through the fragment with the same bar, path and
 * handler.
 */
package cn.brinelin.msm.filebrowser;

import cn.brinelin.msm.application.FileItem;

import android.view.View;
import android.widget.ProgressBar;

import cn.brinelin.msm.ui.AppUi;

import java.io.File;

class PictureUploadDoneRunnable implements Runnable {
	final PictureUploadTask task;
	final boolean success;

	PictureUploadDoneRunnable(PictureUploadTask task, boolean success) {
		this.task = task;
		this.success = success;
	}

	@Override
	public void run() {
		// The head is removed whether or not its upload succeeded, so the queue always advances.
		if (task.files.size() > 0)
			task.files.remove(0);

		// An empty queue ends the batch, so the bar and status text are hidden.
		if (task.files.size() == 0) {
			this.task.progressBar.setVisibility(ProgressBar.GONE);
			this.task.fragment.uploadText.setVisibility(View.GONE);
			if (AppUi.getCurrent() != null && success) {
			}
		} else {
			// The bar is reset and the status line names the new head before its upload starts.
			this.task.progressBar.setProgress(0);
			final FileItem file = (FileItem) task.files.get(0);
			final String fileName = file.getPath();
			final String name = file.getName();
			this.task.fragment.uploadText.setText("正在上传 文件 " + name + "...");
			this.task.fragment.uploadFile(task.files, task.progressBar, task.path, name, new File(fileName),
					task.handler);
		}
	}
}
