/*
 * Shows the network-error dialog for the failed download's URL; DownloadRunnable posts it to the
 * current activity's UI thread.
 */
package cn.brinelin.msm.application;

import app.diagnostic.ErrorDialogs;
import crash.LogUploadException;

class DownloadErrorRunnable implements Runnable {
  final DownloadRunnable owner;
  final LogUploadException error;
  DownloadErrorRunnable(DownloadRunnable owner, LogUploadException error) {
    this.owner = owner;
    this.error = error;
  }
  @Override
  public void run() {
    ErrorDialogs.showNetworkError(owner.application, owner.url, error);
  }
}
