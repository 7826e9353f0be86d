/*
 * Returns the sound task's progress bar to zero after a failure while more files are queued.
 */
package cn.brinelin.msm.filebrowser;

class SoundResetProgressRunnable implements Runnable
{
	final SoundUploadTask task;

	SoundResetProgressRunnable(SoundUploadTask task)
	{
		this.task = task;
	}

    @Override
    public void run()
    {
    	this.task.progressBar.setProgress(0);
    }
}
