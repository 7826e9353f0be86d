/*
 * Shows the network-error dialog for a failed download's URL; UrlLoadTask posts it to the UI
 * thread when FileDownloader throws LogUploadException.
 */
package cn.brinelin.msm.ui;

import app.diagnostic.ErrorDialogs;
import crash.LogUploadException;

class ErrorReporter implements Runnable {

	final UrlLoadTask task;
	final LogUploadException e;

	ErrorReporter(UrlLoadTask task, LogUploadException e) {
		this.task = task;
		this.e = e;
	}

	@Override
	public void run() {
		ErrorDialogs.showNetworkError(task.tab.context, task.url, e);
	}

}
