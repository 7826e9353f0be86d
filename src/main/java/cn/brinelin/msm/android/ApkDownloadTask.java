package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.FileDownloader;
import app.diagnostic.OnSizeChangedListener;
import crash.LogUploadException;

import java.io.File;

/**
 * Downloads the new version's APK with progress, then hands it to Main to install. It is saved as
 * msm.apk on external storage, or in the cache directory when there is none.
 */
class ApkDownloadTask extends AsyncTask<Void, Integer, String> implements OnSizeChangedListener {
	final Main main;
	final Activity activity;
	final String url;
	final ProgressDialog progressDialog;
	private LogUploadException error;

	ApkDownloadTask(Main main, Activity activity, String url, ProgressDialog progressDialog) {
		this.main = main;
		this.activity = activity;
		this.url = url;
		this.progressDialog = progressDialog;
	}

	@Override
	protected String doInBackground(Void... params) {
		File file;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			file = new File(Environment.getExternalStorageDirectory(), "msm.apk");
		} else {
			file = new File(main.getCacheDir(), "msm.apk");
		}
		FileDownloader.state = 2;
		try {
			return FileDownloader.download(activity, url, file.getPath(), this);
		} catch (LogUploadException e) {
			error = e;
			return null;
		}
	}

	@Override
	public void onChanged(int total, int loaded, boolean finished) {
		if (total > 0) {
			publishProgress((int) ((long) loaded * 100 / total));
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String fileName) {
		progressDialog.cancel();
		if (fileName != null) {
			main.installApk(fileName);
		} else {
			if (error != null) {
				ErrorDialogs.showNetworkError(activity, url, error);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("系统更新");
			builder.setMessage("最新程序下载失败, 请稍候重试");
			builder.setPositiveButton("确定", new RetryMainClickListener(main));
			builder.show();
		}
	}
}
