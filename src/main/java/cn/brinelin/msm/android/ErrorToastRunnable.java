/*
 * Runnable that shows the stored LogUploadException's message as a short toast over the login
 * activity; duration 0 is Toast.LENGTH_SHORT.
 */
package cn.brinelin.msm.android;

import android.widget.Toast;

import crash.LogUploadException;

class ErrorToastRunnable implements Runnable {
	final LoginActivity activity;
	final LogUploadException error;

	ErrorToastRunnable(LoginActivity activity, LogUploadException exception) {
		this.activity = activity;
		error = exception;
	}

	public void run() {
		Toast.makeText(activity, error.getMessage(), 0).show();
	}

}
