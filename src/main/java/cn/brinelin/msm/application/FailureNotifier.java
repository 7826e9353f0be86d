/*
 * UI-thread runnable that shows the plain network error dialog for the owner's resource address
 * and the download failure that HomeUrlLoader caught.
 */
package cn.brinelin.msm.application;

import app.diagnostic.ErrorDialogs;
import crash.LogUploadException;

class FailureNotifier implements Runnable
{
	final HomeUrlLoader parent;
	final LogUploadException error;

	FailureNotifier(HomeUrlLoader parent, LogUploadException error) {
		this.parent = parent;
		this.error = error;
	}

	public void run() {
		ErrorDialogs.showNetworkError(parent.owner.context, parent.owner.resAddress, error);
	}
}
