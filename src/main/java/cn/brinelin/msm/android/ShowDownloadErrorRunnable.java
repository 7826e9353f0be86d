/*
 * Runnable that shows a network error dialog for the update task's activity and URL, with the
 * failure that ended the download. The task posts it with runOnUiThread because the failure is
 * caught on the background thread.
 */
package cn.brinelin.msm.android;

import app.diagnostic.ErrorDialogs;
import crash.LogUploadException;

final class ShowDownloadErrorRunnable implements Runnable {
    private final UpdateDownloadTask downloadTask;
    private final LogUploadException exception;
    
    ShowDownloadErrorRunnable(UpdateDownloadTask downloadTask, LogUploadException exception) {
        this.downloadTask = downloadTask;
        this.exception = exception;
    }
    
    @Override
    public void run() {
        ErrorDialogs.showNetworkError(downloadTask.activity, downloadTask.url, exception);
    } 
}
