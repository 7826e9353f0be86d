/*
 * Exit confirm handler for TabView. It deletes the attachment directory's entries only when the
 * cache checkbox left backPressed true, then exits the current page either way.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;

import app.diagnostic.AppHelper;

import java.io.File;

class TabClearCacheExitListener implements DialogInterface.OnClickListener {
	final TabView tabView;

	TabClearCacheExitListener(TabView tabview) {
		tabView = tabview;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		if (tabView.backPressed) {
			// Errors such as a missing directory are swallowed, so the exit still happens. Failed
			// deletes are ignored.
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
						file.delete();
						index++;
					} while (true);
				}
			} catch (Exception e) {
			}
		}
		tabView.currentPage.exit();
	}
}
