package app.bridge;

class ProgressUpdateRunnable implements Runnable {
    final DownloadProgressListener listener;
    final int percent;

    ProgressUpdateRunnable(DownloadProgressListener listener, int percent) {
        this.listener = listener;
        this.percent = percent;
    }

    @Override
    public void run() {
        this.listener.task.progressBar.setProgress(this.percent);
    }
}
