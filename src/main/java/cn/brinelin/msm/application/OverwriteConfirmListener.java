/*
 * Overwrite choice from the existing-file dialog: it restarts the download for the same URL and
 * save path, with a new Handler for the finish step.
 */
package cn.brinelin.msm.application;

import android.content.DialogInterface;
import android.os.Handler;

class OverwriteConfirmListener implements DialogInterface.OnClickListener {
  final FileDownloadTask owner;
  OverwriteConfirmListener(FileDownloadTask owner) { this.owner = owner; }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.application.startDownloadThread(owner.application.getWindowManager(), owner.application.getProgressLayout(), owner.progressBar, owner.url, owner.name, owner.savePath, new Handler());
  }
}
