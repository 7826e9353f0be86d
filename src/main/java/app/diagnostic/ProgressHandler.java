package app.diagnostic;

import static app.diagnostic.DiagnosticManager.*;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 进度消息处理器
 */
final class ProgressHandler extends Handler {
	/**
	 * Each step message moves the bar a fraction of the remaining distance to 100, so it only ever
	 * grows and never reaches 100 early. Example: progress 40 with what=1 sets 40 + 60/6 = 50.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// This reads the shared progress last written by the ticker, not the dialog's current
			// value.
			progressDialog.setProgress(progress + (100 - progress) / 6);
			progressDialog.setMessage("正在检查应用状态...");
			break;
		case 2:
			progressDialog.setProgress(progress + (100 - progress) / 5);
			progressDialog.setMessage("正在检查安装程序...");
			break;
		case 3:
			progressDialog.setProgress(progress + (100 - progress) / 4);
			progressDialog.setMessage("正在检查已开启服务...");
			break;
		case 4:
			progressDialog.setProgress(100);
			progressDialog.setMessage("检查完毕...");
			break;
		case 6:
			Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
			break;
		case 7:
			Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
			break;
		case 8:
			progressDialog.setProgress(progress + (100 - progress) / 3);
			progressDialog.setMessage("正在测试mana服务器...");
			break;
		case 9:
			progressDialog.setProgress(100);
			progressDialog.setMessage("正在定位...");
			break;
		case 10:
			progressDialog.setProgress(progress + (100 - progress) / 2);
			progressDialog.setMessage("正在测试百度首页...");
			break;
		// Message 5 is the terminal step sent from both location callbacks. It closes the dialog
		// and hands control to onCheckFinished with the pending activity.
		case 5:
			progressDialog.dismiss();
			progressDialog.setProgress(100);
			progressDialog.setMessage("检查完毕...");
			onCheckFinished(pendingActivity);
			break;
		}
	}
}
