/*
 * Sends one sound file to path through FileDownloader.upload, with a SoundUploadListener driving
 * the progress bar. It then posts a done runnable to handler, which advances the shared files
 * queue. A null result marks the upload as failed. Only LogUploadException is caught here, so any
 * other exception leaves run with nothing posted.
 */
package cn.brinelin.msm.filebrowser;

import android.os.Handler;
import android.widget.ProgressBar;

import java.io.File;
import java.util.List;

import app.diagnostic.FileDownloader;
import crash.LogUploadException;

class SoundUploadTask implements Runnable
{
	final SoundFragment fragment;
	final ProgressBar progressBar;
	final String path;
	final File file;
	final List files;
	final Handler handler;

	SoundUploadTask(SoundFragment fragment, ProgressBar progressBar, String path, File file, List files, Handler handler)
	{
		this.fragment = fragment;
		this.progressBar = progressBar;
		this.path = path;
		this.file = file;
		this.files = files;
		this.handler = handler;
    }

    @Override
    public void run()
    {
    	boolean success = true;
    	SoundUploadListener listener = new SoundUploadListener(this);
    	try
    	{
    		Object result = FileDownloader.upload(this.fragment.activity, this.path, this.file, listener);
    		if (result == null)
    		{
    			success = false;
    		}
    	}
    	catch (LogUploadException ex)
    	{
			// When the failing file is the last one queued, the UI is hidden and no done runnable
			// follows, so the file is not removed from files.
			if (files.size() == 1)
			{
		    	handler.post(new SoundHideProgressRunnable(this));
		    	return;
			}
			else
			{
		    	// With more files queued, the bar is reset and the done handler moves on to the
		    	// next file.
		    	handler.post(new SoundResetProgressRunnable(this));
		    	success = false;
			}
    	}
    	handler.post(new SoundUploadDoneRunnable(this, success));
    }
}
