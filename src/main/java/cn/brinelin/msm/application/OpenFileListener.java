/*
 * Handles the open-existing-file choice of the overwrite dialog. The URL leaves the queue and the
 * progress view is removed without downloading. The existing file is then opened with a MIME type
 * derived from the decoded name in lastMessage.
 */
package cn.brinelin.msm.application;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import app.diagnostic.ActivityResultHandler;
import files.FileUtils;

class OpenFileListener implements DialogInterface.OnClickListener {
  final FileDownloadTask owner;
  final File file;
  OpenFileListener(FileDownloadTask owner, File file) {
    this.owner = owner;
    this.file = file;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Unlike the skip choice, this does not start the next queued URL.
    owner.application.getTaskQueue().remove(owner.url);
    owner.application.windowManager.removeView(owner.application.getProgressLayout());
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(file), ActivityResultHandler.getMimeType(owner.application.lastMessage));
    if (ActivityResultHandler.isIntentAvailable(owner.application.currentActivity, intent)) {
      owner.application.currentActivity.startActivity(intent);
    } else {
      String type = FileUtils.getTypeName(owner.application.lastMessage.toLowerCase());
      AlertDialog.Builder builder = new AlertDialog.Builder(owner.application.currentActivity);
      builder.setCancelable(false);
      builder.setTitle("无法打开文件");
      builder.setMessage("找不到打开" + type + "文件的程序，请先安装相应程序");
      builder.setPositiveButton("确定", null);
      builder.show();
    }
  }
}
