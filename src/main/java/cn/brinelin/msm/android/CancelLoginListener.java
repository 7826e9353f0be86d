/*
 * Cancel listener for the login progress dialog. When the dialog is cancelled, it interrupts the
 * activity's running login thread and then drops the activity's reference to that thread.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;

class CancelLoginListener implements DialogInterface.OnCancelListener {
	final LoginActivity activity;

	CancelLoginListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void onCancel(DialogInterface dialog) {
		if ((activity.loginThread != null)
				&& (!activity.loginThread.isInterrupted())) {
			activity.loginThread.interrupt();
			activity.loginThread = null;
		}
	}

}
