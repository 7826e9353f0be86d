package cn.brinelin.msm.application;

/**
 * Update progress bar
 */
class ProgressUpdater implements Runnable {
    final UploadProgressListener2 listener;
    final int progress;

    ProgressUpdater(UploadProgressListener2 listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Runs on the progress bar's UI thread through post.
        listener.task.progressBar.setProgress(progress);
    }
}
