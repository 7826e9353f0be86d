/*
 * Hides the FileCopyTask's progress bar and the VideoFragment's uploadStatusText.
 */
package cn.brinelin.msm.filebrowser;

import android.view.View;
import android.widget.ProgressBar;

class VideoHideProgressRunnable implements Runnable
{
    final FileCopyTask task;

    VideoHideProgressRunnable(FileCopyTask task)
    {
    	this.task = task;
    }

    @Override
    public void run()
    {
    	this.task.progressBar.setVisibility(ProgressBar.GONE);
    	this.task.fragment.uploadStatusText.setVisibility(View.GONE);	
    }
}
