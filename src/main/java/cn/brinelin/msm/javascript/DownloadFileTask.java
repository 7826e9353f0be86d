package cn.brinelin.msm.javascript;

import android.app.Activity;
import android.os.AsyncTask;

import app.diagnostic.FileDownloader;

import cn.brinelin.msm.ui.AppUi;

import crash.LogUploadException;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;

import java.io.File;

/**
 * Downloads url into file for $http.download, then calls success with the file's path, or error
 * with the failure's text.
 */
final class DownloadFileTask extends AsyncTask<Void, Void, LogUploadException> {
	final Activity activity;
	final String url;
	final File file;
	final Function errorCallback;
	final AppUi host;
	final Context scope;
	final Function successCallback;
	/** The file as saved; the server may name it differently. */
	File saved;

	DownloadFileTask(Activity activity, String url, File file, Function errorCallback, AppUi host, Context scope,
			Function successCallback) {
		this.activity = activity;
		this.url = url;
		this.file = file;
		this.errorCallback = errorCallback;
		this.host = host;
		this.scope = scope;
		this.successCallback = successCallback;
	}

	@Override
	protected LogUploadException doInBackground(Void... params) {
		try {
			String name = FileDownloader.download(activity, FileDownloader.resolveUrl(host.getBaseUrl(), url), file.getPath(), null);
			if (name != null) {
				saved = new File(file.getParentFile(), name);
			}
			return null;
		} catch (LogUploadException e) {
			e.printStackTrace();
			return e;
		}
	}

	@Override
	protected void onPostExecute(LogUploadException error) {
		if (error == null) {
			if (successCallback != null) {
				new FileSuccessRunnable(successCallback, scope, host, saved != null ? saved : file).run();
			}
		} else if (errorCallback != null) {
			try {
				errorCallback.call(scope, host, host, new Object[] { error.getMessage() });
			} catch (Exception e) {
				new DownloadErrorRunnable(host, e).run();
			}
		}
	}
}
