/*
 * When the user chooses to open the log, the dialog is cancelled and the user log file is offered
 * to a text viewer. If no viewer exists, an error is shown on the stored builder; the log upload
 * then starts on a new thread either way.
 */
package app.diagnostic;

import static app.bridge.PhonePlugin.*;
import static app.diagnostic.AppNavigator.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenLogListener implements DialogInterface.OnClickListener {
	final AlertDialog.Builder dialogBuilder;

	OpenLogListener(AlertDialog.Builder builder) {
		dialogBuilder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// 使用默认的文本编辑器打开log文件
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(userLogFile), "text/plain");
		// Checked first because startActivity throws ActivityNotFoundException when no app handles
		// the intent.
		if (ActivityResultHandler.isIntentAvailable(context,intent)) {
			((Activity)context).startActivity(intent);
		} else {
			dialogBuilder.setTitle("无法打开文件");
			dialogBuilder.setMessage("找不到打开txt文件的程序，请先安装相应程序");
			dialogBuilder.setPositiveButton("确定", null);
			dialogBuilder.show();
		}
		// 上传日志到服务器
		new Thread(new UploadTask(this)).start();
	}
}
