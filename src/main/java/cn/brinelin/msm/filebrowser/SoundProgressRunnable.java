/*
 * Writes a percentage from SoundUploadListener into the task's progress bar, posted so it runs on
 * the UI thread.
 */
package cn.brinelin.msm.filebrowser;

class SoundProgressRunnable implements Runnable
{
	final SoundUploadListener listener;
    final int progress;

    SoundProgressRunnable(SoundUploadListener listener, int progress)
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
