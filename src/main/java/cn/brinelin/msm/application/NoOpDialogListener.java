/*
 * Dialog button handler whose onClick does nothing, leaving any dismissal to the dialog itself.
 */
package cn.brinelin.msm.application;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener
{
	NoOpDialogListener(ResourceLoadTask owner)
	{
		this.owner = owner;
	}

	final ResourceLoadTask owner;

	@Override
	public void onClick(DialogInterface dialog, int id)
	{

	}
}
