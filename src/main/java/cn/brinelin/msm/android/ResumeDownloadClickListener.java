/*
 * Dialog button handler that asks the download service to resume the download described by the
 * DownloadInfo captured at construction. Which button was pressed is ignored.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;

import com.lidroid.xutils.sample.download.DownloadInfo;

final class ResumeDownloadClickListener implements DialogInterface.OnClickListener {
	private final DownloadManagerService downloadService;
	private final DownloadInfo downloadInfo;
	
	ResumeDownloadClickListener(DownloadManagerService downloadService, DownloadInfo downloadInfo) {
		this.downloadService = downloadService;
		this.downloadInfo = downloadInfo;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		downloadService.resumeDownload(downloadInfo);
	}
}
