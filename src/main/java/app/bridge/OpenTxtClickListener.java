/*
 * Dialog button handler that closes the dialog and opens the user log file as plain text in any
 * app that can view it. If no such app exists, it reuses the given builder to show a notice. In
 * both cases it then starts FileUploadTask.
 */
package app.bridge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.diagnostic.ActivityResultHandler;
import app.diagnostic.WidgetUtil;
import cn.brinelin.msm.ui.AppUi;

final class OpenTxtClickListener implements DialogInterface.OnClickListener {
	final AlertDialog.Builder builder;

	OpenTxtClickListener(AlertDialog.Builder builder) {
		super();
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);  
		Uri uri = Uri.fromFile(PhonePlugin.userLogFile);
		intent.setDataAndType(uri, "text/plain");

		AppUi page = WidgetUtil.unwrapWidget(PhonePlugin.instance);
		if (ActivityResultHandler.isIntentAvailable(page.getContext(), intent)) {
			page.getActivity().startActivity(intent);
		} else {
			builder.setTitle("无法打开文件");
			builder.setMessage("找不到打开txt文件的程序，请先安装相应程序");
			builder.setPositiveButton("确定", null);
			builder.show();
		}
		// The upload starts on its own thread whether or not a viewer opened.
		new Thread(new FileUploadTask(this)).start();
	}
}
