package cn.brinelin.msm.javascript;

import android.content.DialogInterface;

/**
 * Cancelling the dialog interrupts the thread working for it.
 */
class InterruptOnCancelListener implements DialogInterface.OnCancelListener {
	final Thread thread;

	InterruptOnCancelListener(Thread thread) {
		this.thread = thread;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		thread.interrupt();
	}
}
