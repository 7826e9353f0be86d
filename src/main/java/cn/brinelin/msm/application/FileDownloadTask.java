/*
 * Looks up a queued URL's file name in the background and URL-decodes it into
 * application.lastMessage. Then, on the UI thread, it either starts the download thread or asks
 * what to do when a file of that name already sits in the save folder: overwrite, open the
 * existing file, or skip. A failed lookup shows a network error, removes the URL from the queue
 * and the progress view, and starts the next queued item if any.
 */
package cn.brinelin.msm.application;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ProgressBar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import app.diagnostic.FileDownloader;
import app.diagnostic.Logger;
import files.FileUtils;
import crash.LogUploadException;

class FileDownloadTask extends AsyncTask<Void, Void, String> {

  final MSMApplication application;
  final String url;
  final String savePath;
  final ProgressBar progressBar;
  final String name;

  FileDownloadTask(MSMApplication application, String url, String savePath, ProgressBar progressBar, String name) {

    this.application = application;
    this.url = url;
    this.savePath = savePath;
    this.progressBar = progressBar;
    this.name = name;
  }

  @Override
  protected String doInBackground(Void... params) {
    return download(params);
  }
  
  protected String download(Void... params) {
    try {
      application.lastMessage =
          FileDownloader.fetchFileName(application, url, savePath, null);
      try {
        // Decoding turns escapes such as %20 into spaces. If UTF-8 were unsupported, the raw name
        // would stay in lastMessage.
        application.lastMessage = URLDecoder.decode(application.lastMessage, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        Logger.log("decode",e.getMessage());
        Logger.logError(this,e);
      }
    } catch (LogUploadException e) {
      application.currentActivity.runOnUiThread(new TaskErrorRunnable(this, e));
      e.printStackTrace();
      Logger.logError(this,e);
      return null;
    }
    return application.lastMessage;
  }

  protected void onPostExecute(String result) {
    // A failed lookup has shown its error: the url leaves the queue and the next one starts.
    if (result == null) {
      application.getTaskQueue().remove(url);
      application.windowManager.removeView(application.getProgressLayout());
      if (application.getTaskQueue().size() > 0) {
        application.startFloatingProgress();
      }
      return;
    }
    showDownloadDialog(result);
  }

  protected void showDownloadDialog(String result) {
    // The existing-file check joins the folder of savePath with the decoded name, rather than
    // using savePath itself.
    File file = new File(FileUtils.getParentPath(savePath) + "/" //$NON-NLS-1$
        + application.lastMessage);

    if (file.exists()) {
      // Ask user for a course of action
      AlertDialog.Builder builder = new AlertDialog.Builder(application.currentActivity);
      builder.setCancelable(false);
      builder.setTitle("下载提示");
      builder.setMessage("已存在相同文件名的文件，您确定覆盖吗？");
      builder.setPositiveButton("确定", new OverwriteConfirmListener(this));
      builder.setNeutralButton("打开文件", new OpenFileListener(this, file));
      builder.setNegativeButton("取消", new SkipDownloadListener(this));
      builder.show();
    } else {
      // The Handler is created here on the UI thread, so the finish step is posted back to this
      // thread.
      application.startDownloadThread(application.windowManager, application.getProgressLayout(), progressBar, url, name, savePath, new Handler());
    }
  }
}
