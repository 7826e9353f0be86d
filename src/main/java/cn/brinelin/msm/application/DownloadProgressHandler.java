package cn.brinelin.msm.application;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the download list whenever the running download reports progress.
 */
class DownloadProgressHandler extends Handler {
	final DownloadBrowser.DownloadAdapter adapter;

	DownloadProgressHandler(DownloadBrowser.DownloadAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
	}
}
