/*
 * Handles messages posted to AppActivity's handler. Only what code 10 acts: it opens the settings
 * screen from the application package, unless the server address check below blocks it. Other
 * codes are ignored.
 */
package cn.brinelin.msm.android;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AppMessageHandler extends Handler {
	final AppActivity appActivity;

	AppMessageHandler(AppActivity appactivity) {
		super();
		appActivity = appactivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;

		case 10: // shake detected: open the settings screen
			Intent intent = new Intent();
			intent.setClass(appActivity, cn.brinelin.msm.application.SettingActivity.class);
			// A null serverUrl also opens settings. A serverUrl containing "gaofa" suppresses it,
			// yet the log line below still runs.
			if (cn.brinelin.msm.ui.AppConfig.serverUrl == null
					|| !cn.brinelin.msm.ui.AppConfig.serverUrl.contains("gaofa"))
				appActivity.startActivity(intent);
			Log.i("uri", "\u68C0\u6D4B\u5230\u6447\u6643\uFF0C\u6267\u884C\u64CD\u4F5C\uFF01");
			break;
		}
	}
}
