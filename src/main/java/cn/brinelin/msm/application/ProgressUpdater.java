/*
 * Runnable posted to the progress bar's UI thread that sets the bar of the listener's task to one
 * fixed percentage.
 */
package cn.brinelin.msm.application;

/**
 * Update progress bar
 */
class ProgressUpdater implements Runnable {
    final UploadTaskProgressListener listener;
    final int progress;

    ProgressUpdater(UploadTaskProgressListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        listener.task.progressBar.setProgress(progress);
    }
}
