/*
 * Dialog button handler bound to an AppActivity that does nothing on click, leaving only the
 * dialog's own closing.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;

class AppDialogCancelListener implements android.content.DialogInterface.OnClickListener {
	final AppActivity appActivity;

	AppDialogCancelListener(AppActivity appactivity) {
		appActivity = appactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
