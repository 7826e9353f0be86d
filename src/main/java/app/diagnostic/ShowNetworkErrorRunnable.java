package app.diagnostic;

import android.app.Activity;

import crash.LogUploadException;

public class ShowNetworkErrorRunnable implements Runnable {
	final Activity activity;
	final String url;
	final LogUploadException e;

	public ShowNetworkErrorRunnable(Activity activity, String url, LogUploadException e) {
		this.activity = activity;
		this.url = url;
		this.e = e;
	}

	@Override
	public void run() {
		ErrorDialogs.showNetworkError(activity, url, e);
	}
}
