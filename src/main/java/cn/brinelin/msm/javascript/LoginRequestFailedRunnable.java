package cn.brinelin.msm.javascript;

import android.app.ProgressDialog;

import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.ui.AppUi;
import crash.LogUploadException;
import util.StringUtils;

import org.mozilla.javascript.Function;

/**
 * A login request failed: closes the progress dialog and passes the reason to the script's error
 * callback ("网络错误" when the failure gives none).
 */
class LoginRequestFailedRunnable implements Runnable {
	final ProgressDialog progressDialog;
	final Function errorCallback;
	final org.mozilla.javascript.Context scope;
	final AppUi host;
	final LogUploadException error;

	LoginRequestFailedRunnable(ProgressDialog progressDialog, Function errorCallback,
			org.mozilla.javascript.Context scope, AppUi host, LogUploadException error) {
		this.progressDialog = progressDialog;
		this.errorCallback = errorCallback;
		this.scope = scope;
		this.host = host;
		this.error = error;
	}

	@Override
	public void run() {
		progressDialog.dismiss();
		String message = error.getCause() != null ? error.getCause().getMessage() : error.getMessage();
		if (StringUtils.isEmpty(message)) {
			message = "网络错误";
		}
		try {
			errorCallback.call(scope, host, host, new Object[] { message });
		} catch (Exception e) {
			ErrorDialogs.showJsError(host, e);
		}
	}
}
