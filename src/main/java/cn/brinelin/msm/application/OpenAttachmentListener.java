/*
 * Opens a finished download with a view intent. The file sits in savePath's folder under the
 * downloaded file name, and the MIME type comes from that name. When no app can handle the intent,
 * a dialog names the file type and asks the user to install a suitable app.
 */
package cn.brinelin.msm.application;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import app.diagnostic.ActivityResultHandler;
import files.FileUtils;

class OpenAttachmentListener implements DialogInterface.OnClickListener {
	final DownloadFinishRunnable owner;

	OpenAttachmentListener(DownloadFinishRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(FileUtils
				.getParentPath(owner.owner.savePath)
				+ "/" + owner.fileName)), ActivityResultHandler.getMimeType(owner.fileName));
		if (ActivityResultHandler.isIntentAvailable(owner.owner.application.currentActivity, intent)) {
			owner.owner.application.currentActivity.startActivity(intent);
		} else {
			String type = FileUtils.getTypeName(owner.fileName.toLowerCase());
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.owner.application.currentActivity);
			builder.setTitle("无法打开文件");
			builder.setMessage("找不到打开" + type + "文件的程序，请先安装相应程序");
			builder.setPositiveButton("确定", null);
			builder.show();
		}
	}
}
