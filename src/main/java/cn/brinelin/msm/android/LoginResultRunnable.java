package cn.brinelin.msm.android;

import android.app.AlertDialog;

import cn.brinelin.msm.application.AppConfig;
import util.StringUtils;

/**
 * Tells the user that the server refused the app's licence, then ends the app.
 */
class LoginResultRunnable implements Runnable {
	final LoginActivity activity;
	final AppConfig config;

	LoginResultRunnable(LoginActivity loginActivity, AppConfig config) {
		activity = loginActivity;
		this.config = config;
	}

	@Override
	public void run() {
		String message = config.getMessage();
		AlertDialog dialog = new AlertDialog.Builder(activity.getTopActivity()).setTitle("提示")
				.setMessage(StringUtils.isNotEmpty(message) ? message : "应用未授权，请联系系统管理员。")
				.setPositiveButton("确定", new LicenceRefusedExitListener(activity)).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
