/*
 * Turns byte counts from the upload into a whole percentage and posts it to the task's progress
 * bar on the bar's thread.
 */
package cn.brinelin.msm.application;

import app.diagnostic.OnProgressListener;

/**
 * Posts the upload progress to the task's progress bar.
 */
class UploadTaskProgressListener implements OnProgressListener {
    final UploadTask task;

    UploadTaskProgressListener(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long fileSize, long downloaded) {
        // Example: 512 of 2048 bytes gives 0.25 × 100 = 25. A fileSize of 0 yields Infinity or
        // NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        int progress = (int) (((double) downloaded / (double) fileSize) * 100);
        if (task.progressBar != null) {
            task.progressBar.post(new ProgressUpdater(this, progress));
        }
    }
}
