/*
 * UI-thread runnable that shows the network error dialog with a self check for the owner's
 * resource address and the caught failure.
 */
package cn.brinelin.msm.application;

import app.diagnostic.ErrorDialogs;
import crash.LogUploadException;

class SuccessNotifier implements Runnable
{
	final HomeUrlLoader parent;
	final LogUploadException error;

	SuccessNotifier(HomeUrlLoader parent, LogUploadException error) {
		this.parent = parent;
		this.error = error;
	}

	public void run() {
		ErrorDialogs.showNetworkErrorWithSelfCheck(parent.owner.context, parent.owner.resAddress,
				error);
	}
}
