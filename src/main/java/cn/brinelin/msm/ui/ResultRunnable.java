/*
 * Runs on the UI thread after a download. It closes the request's dialog and opens the page with
 * the downloaded data.
 */
package cn.brinelin.msm.ui;

import app.diagnostic.AppUrlConfig;

class ResultRunnable implements Runnable {
	final RequestThread thread;
	final AppUrlConfig result;
	final String data;

	ResultRunnable(RequestThread thread,AppUrlConfig cfg, String data) {
		this.thread = thread;
		this.result = cfg;
		this.data = data;
	}

	@Override
	public void run() {
		thread.dialog.cancel();
		// The URL comes from the config used for the download, and the title and cache flag come
		// from the thread.
		thread.ui.startPageActivity(result.getUrl(), data, thread.title, thread.cache,null,null);
	}
}
