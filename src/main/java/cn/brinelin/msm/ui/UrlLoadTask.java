/*
 * Downloads a tab's page off the UI thread and then, back on the UI thread, closes the progress
 * dialog, logs the URL and the result, and passes the result to TabItem.showContent.
 */
package cn.brinelin.msm.ui;

import android.app.Dialog;
import android.os.AsyncTask;

import app.diagnostic.FileDownloader;
import app.diagnostic.FileLogger;
import crash.LogUploadException;

class UrlLoadTask extends AsyncTask<Void, Void, String> {

	final TabItem tab;
	final String url;
	final Dialog dialog;

	UrlLoadTask(TabItem tab, final String url, final Dialog dialog) {
		this.tab = tab;
		this.url = url;
		this.dialog = dialog;
	}

	@Override
	protected String doInBackground(final Void... params) {
		return fetchUrl(params);
	}

	@Override
	protected void onPostExecute(final String str) {
		onResult(str);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String fetchUrl(final Void... params) {
		String result = null;

		try {
			// A LogUploadException also gets an error dialog posted to the UI thread. Any failure
			// leaves the result null, and that null is still passed to showContent.
			String url = FileDownloader.download(tab.context, this.url);
			result = url;
		} catch (LogUploadException e) {
			e.printStackTrace();
			tab.page.getActivity().runOnUiThread(new ErrorReporter(this, e));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Marks the tab as loaded whether or not the download worked.
			tab.loaded = true;
		}

		return result;

	}

	protected void onResult(String str) {
		dialog.cancel();
		FileLogger.logWithTag("[URL]", url);
		FileLogger.logForObject(this, str);
		tab.showContent(str);
	}
}
