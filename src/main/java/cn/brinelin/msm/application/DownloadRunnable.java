package cn.brinelin.msm.application;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.diagnostic.FileDownloader;
import app.diagnostic.Logger;
import app.diagnostic.OnSizeChangedListener;
import crash.LogUploadException;

/**
 * Worker that downloads one url and posts the result back through handler.
 */
class DownloadRunnable implements Runnable {
  final MSMApplication application;
  final ProgressBar progressBar;
  final String url;
  final String savePath;
  final Handler handler;
  final RelativeLayout layout;
  final WindowManager windowManager;

  DownloadRunnable(MSMApplication application, ProgressBar progressBar, String url, String savePath, Handler handler,
      RelativeLayout layout, WindowManager windowManager) {
    this.application = application;
    this.progressBar = progressBar;
    this.url = url;
    this.savePath = savePath;
    this.handler = handler;
    this.layout = layout;
    this.windowManager = windowManager;
  }

  @Override
  public void run() {
    boolean success = false;
    boolean failed = false;
    String fileName = null;
    OnSizeChangedListener listener = new DownloadProgressListener(this);
    try {
      fileName = FileDownloader.download(application.getApplicationContext(), url, savePath, listener);
      // A null name means the download was stopped through state 4 (pause, stop or logout); the
      // run ends with no finish callback and the queue is left to whoever stopped it.
      if (null == fileName) return;
      // retryCount holds the percentage from the progress listener; a value below the bar's max
      // counts as a failed download, so the finish callback removes the queue head.
      if (progressBar.getMax() > application.retryCount) {
        failed = true;
      } else {
        success = true;
        application.downloadDao.markDownloaded(url);
        Log.i("success", success + "");
      }

    } catch (LogUploadException e) {
      Logger.logError(this,e);
      Activity act = application.currentActivity;
      if (act != null) {
        act.runOnUiThread(new DownloadErrorRunnable(this, e));
      }
      failed = true;
    }
    Log.i("downloadUrls",application.getTaskQueue().size()+"---"+fileName);
    // Runs on the handler's thread, which pops the queue and starts the next download or shows the
    // result.
    handler.post(new DownloadFinishRunnable(this, success, failed,fileName));
  }
}
