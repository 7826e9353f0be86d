/*
 * Cancel-button handler for the stop-download dialog; onClick does nothing, so nothing is stopped
 * or removed.
 */
package cn.brinelin.msm.application;

import android.content.DialogInterface;

class StopDownloadCancelListener implements DialogInterface.OnClickListener
{
	StopDownloadCancelListener(StopDownloadListener parent)
	{
		this.owner = parent;
	}

	final StopDownloadListener owner;

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
	}
}
