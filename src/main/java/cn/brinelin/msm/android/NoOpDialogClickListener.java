/*
 * Dialog button handler for the download service whose onClick has an empty body, so the button
 * takes no action of its own.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    private final DownloadManagerService downloadService;
	
	NoOpDialogClickListener(DownloadManagerService downloadService) {
		this.downloadService = downloadService;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
