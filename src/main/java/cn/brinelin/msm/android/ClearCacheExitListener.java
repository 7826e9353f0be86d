package cn.brinelin.msm.android;

import android.content.DialogInterface;

import app.diagnostic.AppHelper;

import java.io.File;

/**
 * Exits the app, first deleting the attachment files when "clear attachments" was ticked.
 * Subdirectories that are not empty stay.
 */
class ClearCacheExitListener implements DialogInterface.OnClickListener {
	final PageView pageView;

	ClearCacheExitListener(PageView pageView) {
		this.pageView = pageView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (pageView.backHandled) {
			File[] files = new File(AppHelper.getAttachmentDir(pageView)).listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
		}
		pageView.getPageContext().exit();
	}
}
