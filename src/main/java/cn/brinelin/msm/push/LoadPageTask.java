/*
 * Loads the page a tapped notification points to. Off the UI thread it first posts the saved push
 * username and password to postUrl when one is given. It then fetches the page text from the web,
 * the resource directory or the bundled assets. Back on the UI thread it opens the matching viewer
 * activity, or just finishes CustomActivity if nothing was loaded.
 */
package cn.brinelin.msm.push;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import app.diagnostic.AppHelper;
import app.diagnostic.FileDownloader;
import app.diagnostic.Logger;

import io.XmlReader;

import cn.brinelin.msm.android.HtmlView;
import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.android.TabView;
import cn.brinelin.msm.ui.AppConfig;
import cn.brinelin.msm.ui.AppUi;

import crash.LogUploadException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import util.StringUtils;

class LoadPageTask extends AsyncTask<Void, Void, String> {
	final CustomActivity activity;
	final String postUrl;
	final String url;

	LoadPageTask(CustomActivity activity, String postUrl, String url) {
		this.activity = activity;
		this.postUrl = postUrl;
		this.url = url;
	}

	@Override
	protected String doInBackground(Void... params) {
		String xmlContent = null;
		// The login post happens only when postUrl is non-empty; its response is discarded and a
		// failure is only logged, so the page fetch below runs either way.
		if (StringUtils.isNotEmpty(postUrl)) {
			SharedPreferences settings = activity.getSharedPreferences(
					activity.storagePrefix + AppConfig.appName, 0);
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			// Missing username or password keys are sent as empty strings.
			formparams.add(new BasicNameValuePair("username", settings
					.getString("PUSH_USERNAME", "")));
			formparams.add(new BasicNameValuePair("password", settings
					.getString("PUSH_PASSWORD", "")));
			try {
				FileDownloader.post(activity, postUrl,
						new UrlEncodedFormEntity(formparams, "utf-8"));
			} catch (LogUploadException e) {
				Logger.logError(this, e);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		try {
			if (StringUtils.isNotEmpty(url)) {
				if (url.trim().startsWith("http")) {
					xmlContent = FileDownloader.download(activity, url);
				} else {
					try {
						String resDir = AppHelper.getResDir(activity);
						String path = resDir
								+ url.replace("file://", "");
						InputStream is = new FileInputStream(path);
						xmlContent = XmlReader.read(is);
					} catch (Exception e) {
						e.printStackTrace();
						try {
							InputStream is = activity
									.getAssets()
									.open("xml/"
											+ url.replace(
													"file://", ""));
							xmlContent = XmlReader.read(is);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		} catch (LogUploadException e) {
			Logger.logError(this, e);
		}
		// Stays null when url is empty or every source failed.
		return xmlContent;
	}

	@Override
	protected void onPostExecute(String xmlContent) {
		showResult(xmlContent);
	}

	protected void showResult(String xmlContent) {
		// Empty or null content opens nothing and only finishes CustomActivity.
		if (StringUtils.isEmpty(xmlContent)) {
			activity.finish();
		} else {
			Log.i("pushxml", xmlContent);
			Intent intent = new Intent();
			// The viewer is chosen from the loaded content: tabs first, then HTML, else the plain
			// page view; both the source url and the content go along as extras.
			if (AppUi.isTabsUrl(xmlContent)) {
				intent.setClass(activity, TabView.class);
			} else if (AppUi.isHtmlUrl(xmlContent)) {
				intent.setClass(activity, HtmlView.class);
			} else {
				intent.setClass(activity, PageView.class);
			}
			intent.putExtra("url", url);
			intent.putExtra("xml", xmlContent);
			activity.startActivity(intent);
			// CustomActivity finishes after starting the viewer, so it does not stay in the back
			// stack.
			activity.finish();
		}
	}
}
