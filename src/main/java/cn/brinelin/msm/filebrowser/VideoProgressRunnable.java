/*
 * Copies a percentage held for a CopyProgressListener into its task's progress bar.
 */
package cn.brinelin.msm.filebrowser;

class VideoProgressRunnable implements Runnable
{
	final CopyProgressListener listener;
    final int progress;

    VideoProgressRunnable(CopyProgressListener listener, int progress)
    {
    	this.listener = listener;
    	this.progress = progress;
    }

    @Override
    public void run()
    {
    	this.listener.task.progressBar.setProgress(this.progress);
    }
}
