/*
 * Dialog button handler that finishes the given activity and then asks the MSMApplication
 * singleton to exit the app; the button id is ignored.
 */
package cn.brinelin.msm.application;

import android.app.Activity;
import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener
{
	final ResourceLoadTask owner;
	final Activity activity;

	ExitDialogListener(ResourceLoadTask owner, Activity activity)
	{
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		activity.finish();
		MSMApplication.getInstance().exitApp();
	}
}
