package cn.brinelin.msm.javascript;

import android.app.ProgressDialog;

import cn.brinelin.msm.ui.AppUi;

import org.json.JSONObject;
import org.mozilla.javascript.Function;

/**
 * The developer login of $http.DeveloperLogin: signs in with the user name and password, then
 * fetches the user's app list and hands it to the script. Stops when the login fails or was
 * cancelled (the thread interrupted).
 */
class LoginAndFetchAppRunnable implements Runnable {
	final String userName;
	final String password;
	final AppUi host;
	final org.mozilla.javascript.Context scope;
	final Function errorCallback;
	final ProgressDialog progressDialog;
	final Function successCallback;

	LoginAndFetchAppRunnable(String userName, String password, AppUi host, org.mozilla.javascript.Context scope,
			Function errorCallback, ProgressDialog progressDialog, Function successCallback) {
		this.userName = userName;
		this.password = password;
		this.host = host;
		this.scope = scope;
		this.errorCallback = errorCallback;
		this.progressDialog = progressDialog;
		this.successCallback = successCallback;
	}

	@Override
	public void run() {
		JSONObject login = JsHttp.requestLogin(new String[] { "login", userName, password }, host, scope,
				errorCallback, progressDialog);
		String userId = JsHttp.parseLoginUserId(scope, host, login, errorCallback, progressDialog);
		if (userId == null || Thread.currentThread().isInterrupted()) {
			return;
		}
		JSONObject apps = JsHttp.requestLogin(new String[] { "appList", userId }, host, scope, errorCallback,
				progressDialog);
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		JsHttp.handleLoginResult(scope, host, userName, apps, successCallback, errorCallback, progressDialog);
	}
}
