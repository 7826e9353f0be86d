package app.bridge;

import app.diagnostic.ErrorDialogs;

class SuccessCallbackRunner implements Runnable {
    final DownloadTask task;

    SuccessCallbackRunner(DownloadTask task) {
        this.task = task;
    }

    public void run() {
        try {
            this.task.onFailure.call(this.task.page.getPageListener(), this.task.page, this.task.callbackArgs, new Object[0]);
        } catch (Exception ex) {
            ErrorDialogs.showJsError(this.task.page, ex);
        }
    }
}
