/*
 * Positive-button handler for the stop-download dialog: it drops the chosen entry from the
 * browser's path list, refreshes the list, hands the shortened list to the application as its task
 * queue and restarts the floating progress view.
 */
package cn.brinelin.msm.application;

import android.content.DialogInterface;

import app.diagnostic.FileDownloader;

/**
 * 终止任务Listener
 *
 */
class ConfirmStopListener implements DialogInterface.OnClickListener
{
	final StopDownloadListener owner;
	final int position;

	ConfirmStopListener(final StopDownloadListener owner,
	        final int position)
	{
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		try {
			FileDownloader.state = 4;
			owner.browser.paths.remove(position);
			owner.adapter.notifyDataSetChanged();
			MSMApplication application = (MSMApplication) owner.browser
			        .getApplication();
			application.setTaskQueue(owner.browser.paths);
			// Removing a view that is not attached throws, so that failure is swallowed and the
			// floating progress still restarts below.
			try {
				application.getWindowManager().removeViewImmediate(
				        application.getProgressLayout());
			}
			catch (Exception e) {
			}
			application.startFloatingProgress();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
