/*
 * Confirm handler for TabView's exit dialog that deletes the entries directly inside the
 * attachment directory, then exits the current page.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;

import app.diagnostic.AppHelper;

import java.io.File;

class ClearCacheConfirmListener implements android.content.DialogInterface.OnClickListener {
	final TabView tabView;

	ClearCacheConfirmListener(TabView tabview) {
		tabView = tabview;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// Any failure is swallowed, such as a missing directory making listFiles return null, so
		// the page still exits.
		try {
			String cacheDir = AppHelper.getAttachmentDir(tabView);
			File cacheDirFile = new File(cacheDir);
			if (cacheDirFile != null) {
				File files[] = cacheDirFile.listFiles();
				File fileArray[] = files;
				int count = fileArray.length;
				int index = 0;
				do {
					if (index >= count)
						break;
					File file = fileArray[index];
					// The delete result is ignored, and subdirectories that are not empty stay.
					file.delete();
					index++;
				} while (true);
			}
		} catch (Exception e) {
		}
		tabView.currentPage.exit();
	}
}
