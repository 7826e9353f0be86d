package cn.brinelin.msm.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import app.diagnostic.AppHelper;
import app.diagnostic.FileDownloader;
import app.diagnostic.Logger;
import cn.brinelin.msm.ui.AppUi;
import crash.LogUploadException;
import io.XmlReader;
import util.StringUtils;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Loads the page of a notification (from the network for an http url, else from the resource
 * directory or the bundled assets), opens it in the matching page host and closes the
 * notification screen. A cancelled or empty load just closes the screen.
 */
class PageLoadTask extends AsyncTask<Void, Void, String> {
	final NotificationActivity activity;
	final String url;
	final ProgressDialog dialog;

	PageLoadTask(NotificationActivity activity, String url, ProgressDialog dialog) {
		this.activity = activity;
		this.url = url;
		this.dialog = dialog;
	}

	@Override
	protected String doInBackground(Void... params) {
		String xml = null;
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		if (url.trim().startsWith("http")) {
			try {
				xml = FileDownloader.download(activity, url);
			} catch (LogUploadException e) {
				Logger.logError(this, e);
			}
		} else {
			String path = url.replace("file://", "");
			InputStream is = null;
			try {
				is = new FileInputStream(AppHelper.getResDir(activity) + path);
				xml = XmlReader.read(is);
			} catch (Exception e) {
				XmlReader.closeQuietly(is);
				is = null;
				try {
					is = activity.getAssets().open("xml/" + path);
					xml = XmlReader.read(is);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} finally {
				XmlReader.closeQuietly(is);
			}
		}
		return xml;
	}

	@Override
	protected void onPostExecute(String xml) {
		dialog.dismiss();
		if (!activity.cancelled && StringUtils.isNotEmpty(xml)) {
			Intent intent = new Intent();
			if (AppUi.isTabsUrl(xml)) {
				intent.setClass(activity, TabView.class);
			} else if (AppUi.isHtmlUrl(xml)) {
				intent.setClass(activity, HtmlView.class);
			} else {
				intent.setClass(activity, PageView.class);
			}
			intent.putExtra("url", url);
			intent.putExtra("xml", xml);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
