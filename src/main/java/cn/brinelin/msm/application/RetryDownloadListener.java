/*
 * Retry button of the failed-download dialog. It resolves the download URL against the current
 * UI's base URL and hands the result to openUrl from the current activity; the download queue is
 * left untouched.
 */
package cn.brinelin.msm.application;

import android.content.DialogInterface;

import app.diagnostic.ActivityResultHandler;
import app.diagnostic.FileDownloader;
import cn.brinelin.msm.ui.AppUi;

class RetryDownloadListener implements DialogInterface.OnClickListener {

	final DownloadFinishRunnable owner;

	RetryDownloadListener(DownloadFinishRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		String url = FileDownloader.resolveUrl(AppUi.getCurrent().getBaseUrl(), owner.owner.url);
		ActivityResultHandler.openUrl(owner.owner.application.currentActivity, url);
	}

}
