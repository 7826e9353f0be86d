/*
 * Hides the sound upload progress bar and status text; SoundUploadTask posts it when the only
 * queued file fails.
 */
package cn.brinelin.msm.filebrowser;

import android.view.View;
import android.widget.ProgressBar;

class SoundHideProgressRunnable implements Runnable
{
    final SoundUploadTask task;

    SoundHideProgressRunnable(SoundUploadTask task)
    {
    	this.task = task;
    }

    @Override
    public void run()
    {
    	this.task.progressBar.setVisibility(ProgressBar.GONE);
    	this.task.fragment.uploadText.setVisibility(View.GONE);
    }
}
