/*
 * Handles message codes from DiagnosticTask, GpsLocateCallback and UploadTask on its looper's
 * thread, mapping each code to progress, status text on checkDialog, or an upload toast.
 */
package app.diagnostic;

import static app.bridge.PhonePlugin.*;
import static app.diagnostic.AppNavigator.*;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 进度消息处理器
 */
final class ProgressHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Each stage moves a fraction of the rest from counter, with integer division: counter
			// 40 gives 50 for 1, 52 for 2, 55 for 3, 60 for 8 and 70 for 10.
			checkDialog.setProgress(counter + (100 - counter) / 6);
			checkDialog.setMessage("正在检查应用状态...");
			break;
		case 2:
			checkDialog.setProgress(counter + (100 - counter) / 5);
			checkDialog.setMessage("正在检查安装程序...");
			break;
		case 3:
			checkDialog.setProgress(counter + (100 - counter) / 4);
			checkDialog.setMessage("正在检查已开启服务...");
			break;
		case 4:
			checkDialog.setProgress(100);
			checkDialog.setMessage("检查完毕...");
			break;
		case 6:
			Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
			break;
		case 7:
			Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
			break;
		case 8:
			checkDialog.setProgress(counter + (100 - counter) / 3);
			checkDialog.setMessage("正在测试mana服务器...");
			break;
		case 9:
			checkDialog.setProgress(100);
			checkDialog.setMessage("正在定位...");
			break;
		case 10:
			checkDialog.setProgress(counter + (100 - counter) / 2);
			checkDialog.setMessage("正在测试百度首页...");
			break;
		case 5:
			// Code 5 is the last stage: it closes the dialog, then passes pendingActivity to
			// onCheckFinished.
			checkDialog.dismiss();
			checkDialog.setProgress(100);
			checkDialog.setMessage("检查完毕...");
			onCheckFinished(pendingActivity);
			break;
		}
	}
}
