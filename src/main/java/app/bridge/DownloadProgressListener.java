package app.bridge;

import app.diagnostic.OnSizeChangedListener;

class DownloadProgressListener implements OnSizeChangedListener {
    final DownloadUpdateRunnable task;

    DownloadProgressListener(DownloadUpdateRunnable task) {
        this.task = task;
    }

    @Override
    public void onChanged(int totalSize, int downloaded, boolean done) {
        int percent = (int) ((((double) downloaded) / ((double) totalSize)) * 100.0d);
        this.task.progressBar.post(new ProgressUpdateRunnable(this, percent));
    }
}
