package cn.brinelin.msm.application;

import android.content.DialogInterface;

/**
 * The cancel button only dismisses the dialog.
 */
class CancelDialogListener2 implements DialogInterface.OnClickListener
{
	CancelDialogListener2(StopDownloadListener parent)
	{
		this.owner = parent;
	}

	final StopDownloadListener owner;

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
	}
}
