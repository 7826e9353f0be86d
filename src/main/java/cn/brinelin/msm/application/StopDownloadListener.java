/*
 * Long-pressing an item in the download list opens a confirmation dialog. Confirming passes the
 * item's position to ConfirmStopListener, which removes that download; cancelling does nothing.
 */
package cn.brinelin.msm.application;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * 长点击终止任务
 *
 */
class StopDownloadListener implements AdapterView.OnItemLongClickListener
{
	final DownloadBrowser browser;
	final BaseAdapter adapter;

	StopDownloadListener(DownloadBrowser browser, BaseAdapter adapter)
	{
		this.browser = browser;
		this.adapter = adapter;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(final AdapterView<?> parent,
			final View view, final int position, final long id)
	{
		new AlertDialog.Builder(browser)
                .setTitle("您确定停止下载吗?")
                .setPositiveButton("确定", new ConfirmStopListener(this, position))
                .setNegativeButton("取消", new StopDownloadCancelListener(this))
                .show();
		// Returning false reports the long click to the AdapterView as not consumed.
		return false;
	}
}
