package app.diagnostic;

import android.content.Context;

import cn.brinelin.msm.push.PushFlags;
import crash.LogUploadException;

class PushChannelPostRunnable implements Runnable {
	final Context context;
	final String url;
	final String params;

	PushChannelPostRunnable(Context context, String url, String params) {
		this.context = context;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		try {
			FileDownloader.post(context, url, params);
			PushFlags.setUploaded(context, true);
		} catch (LogUploadException e) {
			Logger.logError(this, e);
		}
	}
}
