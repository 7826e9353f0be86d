package cn.brinelin.msm.android;

import android.os.Message;

import app.diagnostic.FileDownloader;
import cn.brinelin.msm.ui.AppConfig;
import crash.LogUploadException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with the enterprise code, user name and password of the login form and hands the
 * server's JSON answer to the activity. A failed request is reported with message 0, an answer
 * that is not JSON with message 2. Nothing is reported once the login was cancelled.
 */
class PasswordLoginRunnable implements Runnable {
	final LoginActivity activity;

	PasswordLoginRunnable(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void run() {
		String ecode = activity.ecodeEdit.getText().toString();
		String username = activity.usernameEdit.getText().toString();
		String password = activity.passwordEdit.getText().toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ecode", ecode));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		try {
			String response = FileDownloader.post(activity, AppConfig.loginUrl,
					new UrlEncodedFormEntity(params, "utf-8"));
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			try {
				activity.onLoginResult(new JSONObject(response), username);
			} catch (JSONException e) {
				activity.parseError = e;
				activity.messageHandler.sendEmptyMessage(2);
			}
		} catch (LogUploadException e) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			activity.pendingError = e;
			Message message = activity.messageHandler.obtainMessage();
			message.obj = e.getMessage();
			message.what = 0;
			activity.messageHandler.sendMessage(message);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
