/*
 * Runs on the download handler's thread after each download attempt and decides what comes next in
 * the application's download queue. A successful or failed attempt drops the queue head. When the
 * queue is empty after a success, or the attempt failed, the floating progress view is removed and
 * the top activity shows an open or retry dialog. Otherwise the next queued URL is started with
 * the same window manager, layout, bar and handler.
 */
package cn.brinelin.msm.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.List;

import app.diagnostic.ActivityStack;
import app.diagnostic.AppHelper;
import app.diagnostic.FileDownloader;
import files.FileUtils;
import cn.brinelin.msm.ui.AppUi;

class DownloadFinishRunnable implements Runnable {
	final DownloadRunnable owner;
	final boolean success;
	final boolean failed;
	final String fileName;

	DownloadFinishRunnable(DownloadRunnable owner, boolean success,
			boolean failed, String fileName) {
		this.owner = owner;
		this.success = success;
		this.failed = failed;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		// The head is removed only when the queue is non-empty, so an empty queue never reaches
		// remove(0).
		if (owner.application.getTaskQueue().size() > 0 && success
				|| (owner.application.getTaskQueue().size() > 0 && failed)) {
			owner.application.getTaskQueue().remove(0);
			owner.application.config.setState(-2);
		}
		// The queue is finished or the download failed
		if (owner.application.getTaskQueue().size() == 0 && success || failed) {
			Log.i("removeView", "removeView");
			// removeView throws if the view is no longer attached to the window. The exception is
			// swallowed so the dialogs below still show.
			if (owner.layout != null) {
				try {
					owner.windowManager.removeView(owner.layout);
				} catch (Exception e) {
				}
			}
			owner.application.config.setState(-1);
			if (AppUi.getCurrent() != null) {
				// currentActivity is refreshed to the last entry of the activity stack, so the
				// dialog attaches to the topmost activity. A finishing activity gets no dialog.
				List<Activity> activitys = ActivityStack.activities;
				if (activitys.size() > 0) {
					owner.application.currentActivity = activitys
							.get(activitys.size() - 1);
				}
				if ( null != owner.application.currentActivity &&  !owner.application.currentActivity.isFinishing()) {
					if (success) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								owner.application.currentActivity);
						builder.setTitle("下载完毕");
						// The shown name is lower-cased, then URL-decoded; for example A%20B.PDF
						// becomes a b.pdf.
						builder.setMessage("确定打开附件"
								+ URLDecoder.decode(fileName.toLowerCase())
								+ "?");
						builder.setPositiveButton("打开",
								new OpenAttachmentListener(this));
						builder.setNegativeButton("取消", null);
						builder.show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								owner.application.currentActivity);
						builder.setTitle("下载失败");
						builder.setMessage("下载失败，请重试！");
						builder.setPositiveButton("重试", new RetryDownloadListener(this));
						builder.setNegativeButton("取消", null);
						builder.show();
					}
				}
			}
		}
		// There are more files to download
		else {
			owner.application.config.setState(-1);
			owner.progressBar.setProgress(0);
			// The next URL is the new queue head. Its file name comes from the URL, and it is
			// saved under the attachment directory.
			String url = (String) owner.application.getTaskQueue().get(0);
			String name = FileUtils.getFileName(url);
			String savePath = AppHelper.getAttachmentDir(owner.application) + "/" + name;
			((TextView) owner.layout.getChildAt(1)).setText("正在下载文件" + name + "...");
			FileDownloader.state = 2;
			owner.application.startDownloadThread(owner.windowManager, owner.layout, owner.progressBar, url, name, savePath, owner.handler);
		}
	}
}
