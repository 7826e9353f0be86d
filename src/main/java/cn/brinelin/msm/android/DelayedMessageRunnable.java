/*
 * Runnable that posts message code 201 to the login activity's handler, which reacts by building
 * the login form.
 */
package cn.brinelin.msm.android;

import android.os.Message;

class DelayedMessageRunnable implements Runnable {
	final LoginActivity activity;

	DelayedMessageRunnable(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void run() {
		Message message = activity.messageHandler.obtainMessage();
		message.what = 201;
		// A zero delay queues the message at once, so the form is built on the handler's looper
		// and not on the caller's thread.
		activity.messageHandler.sendMessageDelayed(message, 0L);
	}
}
