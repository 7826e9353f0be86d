package app.bridge;

import android.app.Activity;
import android.os.AsyncTask;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.FileDownloader;

import cn.brinelin.msm.ui.AppConfig;
import cn.brinelin.msm.ui.AppUi;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

import java.io.File;

/**
 * Uploads one debug log file to the server's log address ($service.uploadLog). Only the reply
 * "success" counts as done; the reply (or the failure's message) goes to the script.
 */
class ServiceLogUploadTask extends AsyncTask<Void, Void, String> {

	final Activity activity;
	final AppUi app;
	final Scriptable scope;
	final File file;
	final Function success;
	final Function error;
	final String successScript;
	final String errorScript;

	ServiceLogUploadTask(Activity activity, AppUi app, Scriptable scope, File file, Function success, Function error,
			String successScript, String errorScript) {
		this.activity = activity;
		this.app = app;
		this.scope = scope;
		this.file = file;
		this.success = success;
		this.error = error;
		this.successScript = successScript;
		this.errorScript = errorScript;
	}

	@Override
	protected String doInBackground(Void... params) {
		if (!file.isFile()) {
			return "no log file " + file.getName();
		}
		try {
			return FileDownloader.post(activity, AppConfig.serverUrl + "/user/log/upload",
					MultipartEntityBuilder.create().addPart("file", new FileBody(file)).build());
		} catch (Exception e) {
			return String.valueOf(e.getMessage());
		}
	}

	@Override
	protected void onPostExecute(String reply) {
		boolean done = "success".equals(reply);
		Function callback = done ? success : error;
		String script = done ? successScript : errorScript;
		try {
			if (callback != null) {
				callback.call(app.getPageListener(), app, scope, new Object[] { reply });
			} else if (script != null) {
				app.getPageListener().evaluateString(app, script, "uploadLog", 0, null);
			}
		} catch (Exception e) {
			ErrorDialogs.showJsError(app, e);
		}
	}
}
