/*
 * Handler that writes the download and upload counts into the tab titles. The observers store the
 * target TextView on the tab before sending the message, so statusView or infoView is already set
 * when it runs.
 */
package cn.brinelin.msm.application;

import android.os.Handler;
import android.os.Message;

class FileDownloadHandler extends Handler {

  final FileDownloadTab tab;

  FileDownloadHandler(FileDownloadTab fileDownloadTab) {
    tab = fileDownloadTab;
  }

  public
  void handleMessage(Message msg) {
    switch (msg.what) {
      // Message 0 shows the task queue size; for example, three queued tasks give 下载(3).
      case 0: {
        StringBuilder _status =
            new StringBuilder("下载(").append(((MSMApplication) tab.getApplication())
                .getTaskQueue().size()).append(")");
        tab.statusView.setText(_status.toString());
        break;
      }
      // Message 1 does the same with the size of the upload list.
      case 1: {
        StringBuilder _info =
            new StringBuilder("上传(").append(((MSMApplication) tab.getApplication())
                .getSessionManager().getUploadList().size()).append(")");
        tab.infoView.setText(_info.toString());
        break;
      }
      default:
        break;
    }
  }
}
