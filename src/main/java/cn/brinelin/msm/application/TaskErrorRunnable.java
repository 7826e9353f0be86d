/*
 * Shows the network-error dialog for a URL whose file-name lookup failed; FileDownloadTask posts
 * it to the current activity's UI thread.
 */
package cn.brinelin.msm.application;

import app.diagnostic.ErrorDialogs;
import crash.LogUploadException;

class TaskErrorRunnable implements Runnable {
  final FileDownloadTask owner;
  final LogUploadException error;
  TaskErrorRunnable(FileDownloadTask owner, LogUploadException error) {
    this.owner = owner;
    this.error = error;
  }
  @Override
  public void run() {
    ErrorDialogs.showNetworkError(owner.application, owner.url, error);
  }
}
