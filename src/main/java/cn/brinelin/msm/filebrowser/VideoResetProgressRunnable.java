/*
 * Returns the FileCopyTask's progress bar to zero.
 */
package cn.brinelin.msm.filebrowser;

class VideoResetProgressRunnable implements Runnable
{
	final FileCopyTask task;

	VideoResetProgressRunnable(FileCopyTask task)
	{
		this.task = task;
	}

    @Override
    public void run()
    {
    	this.task.progressBar.setProgress(0);
    }
}
