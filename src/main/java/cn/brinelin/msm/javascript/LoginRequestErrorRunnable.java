package cn.brinelin.msm.javascript;

import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.ui.AppUi;

/**
 * Reports an error of the developer login's script callbacks on the page.
 */
class LoginRequestErrorRunnable implements Runnable {
	final AppUi host;
	final Exception error;

	LoginRequestErrorRunnable(AppUi host, Exception error) {
		this.host = host;
		this.error = error;
	}

	@Override
	public void run() {
		ErrorDialogs.showJsError(host, error);
	}
}
