package app.diagnostic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import cn.brinelin.msm.android.DialogActivity;
import cn.brinelin.msm.application.AppConfig;
import util.StringUtils;

/**
 * Asks the management server whether a newer version exists, as at start-up (the device
 * registration answers with the install url of a newer version). With a valid licence and a newer
 * version, the update screen opens; otherwise a message says why nothing happens.
 */
public class AppUpdater {
	final Activity activity;

	public AppUpdater(Activity activity) {
		this.activity = activity;
	}

	public void checkUpdate() {
		new Thread(new UpdateRequestRunnable(this)).start();
	}

	void showResult(AppConfig config) {
		if (config == null) {
			return;
		}
		if (!"1".equals(config.getValid())) {
			new AlertDialog.Builder(activity).setTitle("提示")
					.setMessage(StringUtils.isNotEmpty(config.getMessage()) ? config.getMessage() : "应用未授权，请联系系统管理员。")
					.setPositiveButton("确定", null).show();
		} else if (StringUtils.isNotEmpty(config.getInstallUrl())) {
			Intent intent = new Intent(activity, DialogActivity.class);
			intent.putExtra("installUrl", config.getInstallUrl());
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
