package cn.brinelin.msm.javascript;

import android.app.ProgressDialog;

import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.Function;

/**
 * The server refused the developer login: closes the progress dialog and passes the server's
 * message to the script's error callback.
 */
class LoginMessageRunnable implements Runnable {
	final ProgressDialog progressDialog;
	final Function errorCallback;
	final org.mozilla.javascript.Context scope;
	final AppUi host;
	final String message;

	LoginMessageRunnable(ProgressDialog progressDialog, Function errorCallback, org.mozilla.javascript.Context scope,
			AppUi host, String message) {
		this.progressDialog = progressDialog;
		this.errorCallback = errorCallback;
		this.scope = scope;
		this.host = host;
		this.message = message;
	}

	@Override
	public void run() {
		progressDialog.dismiss();
		if (errorCallback != null) {
			try {
				errorCallback.call(scope, host, host, new Object[] { message });
			} catch (Exception e) {
				ErrorDialogs.showJsError(host, e);
			}
		}
	}
}
