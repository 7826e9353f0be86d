/*
 * Button handler for the failed-update dialog that UpdateDownloadTask shows. It starts the
 * resource download again through the task's dialog activity, ignoring which button was pressed.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;

final class RetryDownloadClickListener implements DialogInterface.OnClickListener {
    private final UpdateDownloadTask downloadTask;
    
    RetryDownloadClickListener(UpdateDownloadTask downloadTask) {
        this.downloadTask = downloadTask;
        
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        downloadTask.dialogActivity.startResourceDownload();
    }
    
}
