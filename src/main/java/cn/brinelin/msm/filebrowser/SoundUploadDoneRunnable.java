/*
 * Runs on the sound task's handler after each SoundUploadTask and treats task.files as the shared
 * batch state. It hides the progress UI when the batch ends, or hands the next file to
 * fragment.startUpload.
 */
package cn.brinelin.msm.filebrowser;

import cn.brinelin.msm.application.FileItem;

import android.view.View;
import android.widget.ProgressBar;

import cn.brinelin.msm.ui.AppUi;

import java.io.File;

/**
 * Takes the head off, then ends the batch or uploads the next file.
 */
class SoundUploadDoneRunnable implements Runnable
{
	final SoundUploadTask task;
	final boolean success;

	SoundUploadDoneRunnable(SoundUploadTask task, boolean success)
	{
		this.task = task;
		this.success = success;
    }

    @Override
    public void run()
	{
		if (task.files.size() > 0)
			task.files.remove(0);
	
		// Nothing left to send, so the bar and status text are hidden.
		if (task.files.size() == 0)
		{
			this.task.progressBar.setVisibility(ProgressBar.GONE);
			this.task.fragment.uploadText.setVisibility(View.GONE);
			if (AppUi.getCurrent() != null && success)
			{
			}
		}
		else
		{
			// The bar is reset and the status line names the next file before startUpload begins
			// it with the same queue, path and handler.
			this.task.progressBar.setProgress(0);
			final FileItem file = (FileItem) task.files.get(0);
			final String fileName = file.getPath();
			final String name = file.getName();
			this.task.fragment.uploadText.setText("正在上传 文件 " + name + "...");
			this.task.fragment.startUpload(task.files, task.progressBar, task.path, name, new File(fileName),task.handler);
		}
    }
}
