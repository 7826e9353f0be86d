/*
 * Uploads one log file to the server in the background while a progress dialog tracks it.
 * uploadLog builds a multipart body whose listener feeds percentages through reportProgress to
 * updateProgress on the UI thread. onUploadResult then closes the dialog and shows a success or
 * failure toast.
 */
package cn.brinelin.msm.application;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

import app.diagnostic.FileDownloader;
import app.diagnostic.ProgressRequestBody;
import org.apache.http.entity.mime.content.FileBody;
import util.StringUtils;
import cn.brinelin.msm.ui.AppConfig;
import crash.LogUploadException;

public class LogUploadTask extends AsyncTask<Void,Integer, String> {
	final Activity activity;
	final File file;
	final ProgressDialog dialog;

	public LogUploadTask(Activity activity, File file, ProgressDialog dialog) {
		this.activity = activity;
		this.file = file;
		this.dialog = dialog;
	}

	@Override
	protected void onPostExecute(String result) {
		onUploadResult(result);
	}

	@Override
	protected String doInBackground(Void... params) {
		return uploadLog(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

	// lets the upload progress listener publish progress
	void reportProgress(Integer... values) {
		publishProgress(values);
	}

	protected String uploadLog(Void... params) {
		ProgressRequestBody body = new ProgressRequestBody(
				new UploadProgressListener(this));
		body.addPart("file", new FileBody(file));
		String message = "";
		String url = "http://test.example/mana/user/log/upload";
		// A non-empty AppConfig.serverUrl replaces the built-in address, with /user/log/upload
		// appended.
		if(StringUtils.isNotEmpty(AppConfig.serverUrl)){
			url = AppConfig.serverUrl + "/user/log/upload";
		}
		try {
			message = FileDownloader.post(activity, url, body);
		} catch (LogUploadException e) {
			e.printStackTrace();
		}
		return message;
	}

	protected void onUploadResult(String result) {
		dialog.cancel();
		// Only the exact reply success counts; anything else, including an empty reply, is a
		// failure.
		if (StringUtils.isNotEmpty(result) && "success".equals(result)) {
			Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
		}
	}

	protected void updateProgress(Integer... values) {
		// values[0] is the percentage computed by UploadProgressListener.
		dialog.setProgress(values[0]);
	}
}
