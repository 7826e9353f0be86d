package cn.brinelin.msm.android;

import android.content.DialogInterface;

import app.diagnostic.AppHelper;

import java.io.File;

/**
 * Deletes the attachment files without asking, then exits the app. Subdirectories that are not
 * empty stay.
 */
class ClearCacheExitOnClickListener implements DialogInterface.OnClickListener {
	final PageView pageView;

	ClearCacheExitOnClickListener(PageView pageView) {
		this.pageView = pageView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File[] files = new File(AppHelper.getAttachmentDir(pageView)).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		pageView.getPageContext().exit();
	}
}
