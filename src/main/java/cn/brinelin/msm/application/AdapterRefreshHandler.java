/*
 * Refreshes a download list adapter on this handler's looper thread whenever any message arrives;
 * the message's what and data are ignored.
 */
package cn.brinelin.msm.application;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler extends Handler
{
	final DownloadBrowser.DownloadAdapter adapter;

	AdapterRefreshHandler(final DownloadBrowser.DownloadAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void handleMessage(Message message)
	{
		adapter.notifyDataSetChanged();
	}
}
