/*
 * Advances the video upload queue shared between VideoFragment's DeleteClickListener and each
 * FileCopyTask, using task.files as the batch state.
 */
package cn.brinelin.msm.filebrowser;

import cn.brinelin.msm.application.FileItem;

import android.view.View;
import android.widget.ProgressBar;

import cn.brinelin.msm.ui.AppUi;

import java.io.File;

/**
 * Drops the queue head whether or not its upload succeeded, then ends the batch or uploads the next
 * file.
 */
class VideoUploadDoneRunnable implements Runnable
{
	final FileCopyTask task;
	final boolean success;

	VideoUploadDoneRunnable(FileCopyTask task, boolean success)
	{
		this.task = task;
		this.success = success;
    }

    @Override
    public void run()
	{
		if (task.files.size() > 0)
			task.files.remove(0);
	
		// With nothing left, the bar and status text are hidden and the batch ends.
		if (task.files.size() == 0)
		{
			this.task.progressBar.setVisibility(ProgressBar.GONE);
			this.task.fragment.uploadStatusText.setVisibility(View.GONE);	
			if (AppUi.getCurrent() != null && success)
			{
			}
		}
		else
		{
			// The next head gets a reset bar and a new status line, then goes back through
			// uploadFiles, which starts another thread with the same queue, bar and handler.
			this.task.progressBar.setProgress(0);
			final FileItem file = (FileItem) task.files.get(0);
			final String fileName = file.getPath();
			final String name = file.getName();
			this.task.fragment.uploadStatusText.setText("正在上传 文件 " + name + "...");
			this.task.fragment.uploadFiles(task.files,task.progressBar, task.fileName, name, new File(fileName),task.handler);
		}
    }
}
