package cn.brinelin.msm.javascript;

import app.diagnostic.ErrorDialogs;

import cn.brinelin.msm.ui.AppUi;

/**
 * Shows a failure of a download's script callback as a script error dialog.
 */
final class DownloadErrorRunnable implements Runnable {
	final AppUi host;
	final Exception error;

	DownloadErrorRunnable(AppUi host, Exception error) {
		this.host = host;
		this.error = error;
	}

	@Override
	public void run() {
		ErrorDialogs.showJsError(host, error);
	}
}
