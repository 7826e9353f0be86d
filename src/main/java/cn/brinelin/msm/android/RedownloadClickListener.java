/*
 * Dialog button handler that restarts a download from scratch. It deletes the existing file,
 * removes the old record from the download manager, and queues a new download. The new download
 * reuses the URL, save path, name, resume flag, referer, user agent and headers captured at
 * construction.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;

import com.lidroid.xutils.sample.download.DownloadInfo;
import com.lidroid.xutils.sample.download.XDownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import download.DownloadException;
import files.FileUtils;

final class RedownloadClickListener implements DialogInterface.OnClickListener {
	private final DownloadManagerService downloadService;
	private final File file;
	private final XDownloadManager downloadManager;
	private final DownloadInfo downloadInfo;
	private final String url;
	private final String savePath;
	private final String fileName;
	private final boolean resume;
	private final String referer;
	private final String userAgent;
	private final Map headers;
	
	RedownloadClickListener(DownloadManagerService downloadService, File file,
			XDownloadManager downloadManager, DownloadInfo downloadInfo,
			String url, String savePath, String fileName, boolean resume,
			String referer, String userAgent, Map headers) {
		this.downloadService = downloadService;
		this.file = file;
		this.downloadManager = downloadManager;
		this.downloadInfo = downloadInfo;
		this.url = url;
		this.savePath = savePath;
		this.fileName = fileName;
		this.resume = resume;
		this.referer = referer;
		this.userAgent = userAgent;
		this.headers = headers;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A failed delete is only printed, so the download is still re-added even if the old file
		// remains.
		try {
			FileUtils.deleteFile(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// Removal runs first in the same try, so if it throws a DownloadException the new
			// download is never added; either failure is only printed.
			downloadManager.removeDownload(downloadInfo);
			// A fresh DownloadCallback bound to the same service and headers receives the new
			// download's events.
			downloadManager.addNewDownload(url, savePath,
					fileName, resume, referer, userAgent, true, true,
					new DownloadCallback(downloadService, headers));
		} catch (DownloadException e) {
			e.printStackTrace();
		}
	}
}
