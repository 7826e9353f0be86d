/*
 * Mirrors progress values from a ProgressObservable into the download browser's position and a
 * progress bar.
 */
package cn.brinelin.msm.application;

import android.widget.ProgressBar;

import java.util.Observable;
import java.util.Observer;

class ProgressUpdateObserver implements Observer
{
	final DownloadBrowser.DownloadAdapter adapter;
	final ProgressBar progressBar;

	ProgressUpdateObserver(DownloadBrowser.DownloadAdapter adapter,
	        ProgressBar progressBar)
	{
		this.adapter = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void update(Observable observable, Object data)
	{
		int msg = ((Integer) data).intValue();
		// -1 is ignored and every other value, -2 included, becomes position and progress; -2 also
		// sends empty message 0 to the adapter's handler.
		if (msg != -1) {
			adapter.browser.position = msg;
			progressBar.setProgress(adapter.browser.position);
		}

		if (msg == -2) {
			adapter.handler.sendEmptyMessage(0);
		}
	}
}
