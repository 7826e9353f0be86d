/*
 * Turns diagnostics message codes into updates of PhonePlugin.checkDialog. Codes 1–3 and 8–11 move
 * the bar and change its text, 6 and 7 show upload toasts, 4 marks completion, and 5 closes the
 * dialog and shows the results.
 */
package app.bridge;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.diagnostic.WidgetUtil;

final class ProgressHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Each step sets the bar to counter + (100 − counter)/n with integer division, n falling
		// from 7 to 2 in send order. With counter 40: code 1 gives 48, 2 gives 50, 3 gives 52, 8
		// gives 55, 10 gives 60, 11 gives 70, and 9 sets 100.
		case 1:
			PhonePlugin.checkDialog.setProgress(PhonePlugin.counter+(100-PhonePlugin.counter)/7);
			PhonePlugin.checkDialog.setMessage("正在检查应用状态...");
			break;
		case 2:
			PhonePlugin.checkDialog.setProgress(PhonePlugin.counter+(100-PhonePlugin.counter)/6);
			PhonePlugin.checkDialog.setMessage("正在检查安装程序...");
			break;
		case 8:
			PhonePlugin.checkDialog.setProgress(PhonePlugin.counter+(100-PhonePlugin.counter)/4);
			PhonePlugin.checkDialog.setMessage("正在测试登陆页...");
			break;
		case 9:
			PhonePlugin.checkDialog.setProgress(100);
			PhonePlugin.checkDialog.setMessage("正在定位...");
			break;
		case 11:
			PhonePlugin.checkDialog.setProgress(PhonePlugin.counter+(100-PhonePlugin.counter)/2);
			PhonePlugin.checkDialog.setMessage("正在测试百度...");
			break;
		case 10:
			PhonePlugin.checkDialog.setProgress(PhonePlugin.counter+(100-PhonePlugin.counter)/3);
			PhonePlugin.checkDialog.setMessage("正在测试mana服务器...");
			break;
		case 3:
			PhonePlugin.checkDialog.setProgress(PhonePlugin.counter+(100-PhonePlugin.counter)/5);
			PhonePlugin.checkDialog.setMessage("正在检查已开启服务...");
			break;
		case 4:
			PhonePlugin.checkDialog.setProgress(100);
			PhonePlugin.checkDialog.setMessage("检查完毕...");
			break;
		case 6:
			Toast toast = Toast.makeText(WidgetUtil.unwrapWidget(PhonePlugin.instance).getContext(), "上传成功",
					Toast.LENGTH_SHORT);
			toast.show();
			break;
		case 7:
			Toast toast2 = Toast.makeText(WidgetUtil.unwrapWidget(PhonePlugin.instance).getContext(), "上传失败",
					Toast.LENGTH_SHORT);
			toast2.show();
			break;
		// Code 5 ends a run: the dialog is dismissed, then showCheckResult builds the result view
		// with alertBuilder.
		case 5:
			PhonePlugin.checkDialog.dismiss();
			PhonePlugin.checkDialog.setProgress(100);
			PhonePlugin.checkDialog.setMessage("检查完毕...");
			PhonePlugin.showCheckResult(PhonePlugin.alertBuilder);
			break;
		}
	}
}
