/*
 * Background task behind SearchActivity. It can first post stored push credentials to one URL. It
 * then loads page XML from a second URL, the resource directory or the bundled assets. On the UI
 * thread it opens a tab, HTML or plain page view with that XML before finishing the search screen.
 * An empty result only closes the search screen.
 */
package cn.brinelin.msm.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import app.diagnostic.AppHelper;
import app.diagnostic.FileDownloader;
import app.diagnostic.Logger;
import cn.brinelin.msm.ui.AppConfig;
import cn.brinelin.msm.ui.AppUi;
import crash.LogUploadException;
import io.XmlReader;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

class SearchPageLoadTask extends AsyncTask {
	final SearchActivity searchActivity;
	final String postUrl;
	final String pageUrl;
	
	SearchPageLoadTask(SearchActivity searchactivity, String postUrl, String pageUrl) {
		super();
		searchActivity = searchactivity;
		this.postUrl = postUrl;
		this.pageUrl = pageUrl;
	}

	@Override
	protected Object doInBackground(Object params[]) {
		// AsyncTask runs this off the main thread, and the result is passed to onPostExecute,
		// which runs on the main thread.
		return fetchPage(null);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	protected String fetchPage(Void voids[]) {
		if (util.StringUtils.isNotEmpty(postUrl)) {
			// The preferences file name is storageName followed by appName, opened in private mode
			// (0).
			SharedPreferences sharedpreferences = searchActivity.getSharedPreferences((new StringBuilder(
					String.valueOf(searchActivity.storageName))).append(AppConfig.appName).toString(), 0);
			List list = new ArrayList();
			list.add(new BasicNameValuePair("username", sharedpreferences.getString("PUSH_USERNAME", "")));
			list.add(new BasicNameValuePair("password", sharedpreferences.getString("PUSH_PASSWORD", "")));
			try {
				// The server's reply is ignored. A failed post is logged, and page loading still
				// proceeds.
				FileDownloader.post(searchActivity, postUrl, new UrlEncodedFormEntity(list, "utf-8"));
			} catch (LogUploadException e2) {
				Logger.logError(this, e2);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		
		String s = null;
		try {
			if (util.StringUtils.isNotEmpty(pageUrl)) {
				// Any URL starting with "http" after trimming, including https, is downloaded.
				// Anything else is treated as a local path.
				if (pageUrl.trim().startsWith("http")) {
					s = FileDownloader.download(searchActivity, pageUrl);
				} else {
					try {
						String filePath = AppHelper.getResDir(searchActivity)
								+ pageUrl.replace("file://", "");
						InputStream is = new FileInputStream(filePath);
						s = XmlReader.read(is);
					} catch (Exception e) {
						e.printStackTrace();
						try {
							InputStream is = searchActivity.getAssets().open(
									"xml/" + pageUrl.replace("file://", ""));
							s = XmlReader.read(is);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		} catch (LogUploadException e2) {
			Logger.logError(this, e2);
		}

		// null when pageUrl is empty or no source produced content.
		return s;
	}

	protected void showResult(String s) {
		if (util.StringUtils.isEmpty(s)) {
			searchActivity.finish();
		} else {
			Log.i("pushxml", s);
			Intent intent = new Intent();
			// The view is chosen from the loaded content, not from pageUrl.
			if (AppUi.isTabsUrl(s))
				intent.setClass(searchActivity, TabView.class);
			else if (AppUi.isHtmlUrl(s))
				intent.setClass(searchActivity, HtmlView.class);
			else
				intent.setClass(searchActivity, PageView.class);
			// The new screen receives both the original pageUrl and the loaded XML.
			intent.putExtra("url", pageUrl);
			intent.putExtra("xml", s);
			searchActivity.startActivity(intent);
			searchActivity.finish();
		}
	}

}
