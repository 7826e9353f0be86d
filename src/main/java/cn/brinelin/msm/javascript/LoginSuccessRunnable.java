package cn.brinelin.msm.javascript;

import android.app.ProgressDialog;

import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.ui.AppUi;

import org.json.JSONArray;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.json.JsonParser;

/**
 * The developer login succeeded: closes the progress dialog and passes the app list, as a script
 * array, to the script's success callback.
 */
class LoginSuccessRunnable implements Runnable {
	final AppUi host;
	final ProgressDialog progressDialog;
	final Function successCallback;
	final org.mozilla.javascript.Context scope;
	final JSONArray apps;

	LoginSuccessRunnable(AppUi host, ProgressDialog progressDialog, Function successCallback,
			org.mozilla.javascript.Context scope, JSONArray apps) {
		this.host = host;
		this.progressDialog = progressDialog;
		this.successCallback = successCallback;
		this.scope = scope;
		this.apps = apps;
	}

	@Override
	public void run() {
		progressDialog.dismiss();
		try {
			Object list = new JsonParser(scope, host).parseValue(apps.toString());
			successCallback.call(scope, host, host, new Object[] { list });
		} catch (Exception e) {
			ErrorDialogs.showJsError(host, e);
		}
	}
}
