package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import app.diagnostic.ActivityStack;
import app.diagnostic.ErrorDialogs;
import crash.LogUploadException;
import util.StringUtils;

/**
 * Carries on after registration (see RegisterRunnable for the messages): offers a newer version or
 * syncs the resources; a refused licence, an unreadable answer or a failed request (no licence
 * answer) ends the app after a message.
 */
class MainMessageHandler extends Handler {
	final Main main;

	MainMessageHandler(Main main) {
		this.main = main;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Activity top = ActivityStack.getTopActivity();
		if (top != null && top.isFinishing()) {
			// The page host that Main opened is not created yet: the message waits for it.
			sendMessageDelayed(Message.obtain(msg), 100);
			return;
		}
		switch (msg.what) {
		case 1:
			String installUrl = (String) msg.obj;
			if (StringUtils.isNotEmpty(installUrl)) {
				main.showUpdateDialog(installUrl);
			} else {
				main.checkUpdate();
			}
			break;
		case 2:
			String message = (String) msg.obj;
			showExitDialog("提示", StringUtils.isNotEmpty(message) ? message : "应用未授权，请联系系统管理员。");
			break;
		case 3:
			showExitDialog("注册错误", (String) msg.obj);
			break;
		case 0:
			Main.debugMode = true;
			// No licence answer: the exit dialog waits under the network error and its self-check.
			showExitDialog("提示", "未能验证应用授权，请检查网络后重新启动应用。");
			ErrorDialogs.showNetworkErrorWithSelfCheck(top != null ? top : main, (String) msg.obj,
					(LogUploadException) main.lastException);
			break;
		default:
			break;
		}
	}

	private void showExitDialog(String title, String message) {
		Activity activity = ActivityStack.getTopActivity();
		if (activity == null) {
			activity = main;
		}
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new ExitMainClickListener(main)).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
