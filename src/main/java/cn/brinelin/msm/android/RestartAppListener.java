/*
 * Dialog button listener that shuts the app down. It finishes every activity tracked by
 * ActivityStack, asks ActivityManager to restart this package, and then ends the process with
 * System.exit(0).
 */
package cn.brinelin.msm.android;

import android.app.ActivityManager;
import android.content.DialogInterface;

import app.diagnostic.ActivityStack;

class RestartAppListener implements DialogInterface.OnClickListener {
	final LoginHandler handler;

	RestartAppListener(LoginHandler loginHandler) {
		handler = loginHandler;
	}

	public void onClick(DialogInterface dialog, int which) {
		ActivityStack.finishAll();
		((ActivityManager) handler.activity.getSystemService("activity"))
				.restartPackage(handler.activity.getPackageName());
		System.exit(0);
	}
}
