/*
 * Skip choice of the existing-file dialog: the URL leaves the queue. If nothing remains, the
 * progress view is removed; otherwise the new queue head is started with this task's name and save
 * path.
 */
package cn.brinelin.msm.application;

import android.content.DialogInterface;
import android.os.Handler;

class SkipDownloadListener implements DialogInterface.OnClickListener {
  final FileDownloadTask owner;
  SkipDownloadListener(FileDownloadTask owner) { this.owner = owner; }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.application.getTaskQueue().remove(owner.url);
    if (owner.application.getTaskQueue().size() == 0) {
      owner.application.windowManager.removeView(owner.application.getProgressLayout());
    } else {
      owner.application.startDownloadThread(owner.application.getWindowManager(), owner.application.getProgressLayout(), owner.progressBar, (String) owner.application.getTaskQueue().get(0), owner.name, owner.savePath, new Handler());
    }
  }
}
