/*
 * Runnable that shows a fixed text as a short toast (duration 0) over the login activity.
 */
package cn.brinelin.msm.android;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final LoginActivity activity;
	final String message;

	ToastRunnable(LoginActivity loginActivity, String text) {
		activity = loginActivity;
		message = text;
	}

	public void run() {
		Toast.makeText(activity, this.message, 0).show();
	}

}
