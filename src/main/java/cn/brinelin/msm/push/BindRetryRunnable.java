/*
 * Delayed retry for a failed push bind: when run, it calls ActivityHelper.rebind unless the stored
 * bound flag shows a bind succeeded in the meantime.
 */
package cn.brinelin.msm.push;

import android.content.Context;

import app.diagnostic.ActivityHelper;

class BindRetryRunnable implements Runnable {
	final MyPushMessageReceiver receiver;
	final Context context;

	BindRetryRunnable(MyPushMessageReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		if (!PushFlags.isBound(context)) {
			ActivityHelper.rebind(context);
		}
	}
}
