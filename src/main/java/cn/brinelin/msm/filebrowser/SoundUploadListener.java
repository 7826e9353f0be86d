/*
 * Converts progress/total into a truncated percentage, for example 300 of 1200 bytes gives 25, and
 * posts it to the bar's UI thread.
 */
package cn.brinelin.msm.filebrowser;

import app.diagnostic.OnProgressListener;

class SoundUploadListener implements OnProgressListener
{
	final SoundUploadTask task;

	SoundUploadListener(SoundUploadTask task)
	{
		this.task = task;
    }

    @Override
    public void onProgress(long total, long progress)
    {
    	int percent = (int)(((double)progress/(double)total) * 100);
    	task.progressBar.post(new SoundProgressRunnable(this, percent));
    }
}
