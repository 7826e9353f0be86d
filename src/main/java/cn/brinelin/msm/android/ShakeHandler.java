/*
 * Handler that reacts to message code 10 by opening SettingActivity, unless the configured server
 * URL contains "gaofa". It logs a shake-detected line either way and ignores all other codes.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.brinelin.msm.application.SettingActivity;
import cn.brinelin.msm.ui.AppConfig;

class ShakeHandler extends Handler {
	final Activity activity;

	ShakeHandler(Activity loginActivity) {
		activity = loginActivity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10:
			Intent intent = new Intent();
			intent.setClass(activity, SettingActivity.class);
			// A null serverUrl counts as not matching, so the settings screen still opens.
			if ((AppConfig.serverUrl == null)
					|| (!AppConfig.serverUrl.contains("gaofa")))
				activity.startActivity(intent);
			Log.i("uri", "检测到摇晃，执行操作！");
			break;
		default:
			break;
		}
	}
}
