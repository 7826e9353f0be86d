/*
 * Message handler for TabView. What code 10 opens the settings screen from the application
 * package, and other codes are ignored.
 */
package cn.brinelin.msm.android;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class TabShakeHandler extends Handler {
	final TabView tabView;

	TabShakeHandler(TabView tabview) {
		super();
		tabView = tabview;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;

		case 10: // shake detected: open the settings screen
			Intent intent = new Intent();
			intent.setClass(tabView, cn.brinelin.msm.application.SettingActivity.class);
			// Settings open when serverUrl is null or lacks "gaofa". Otherwise nothing opens, but
			// the log line still runs.
			if (cn.brinelin.msm.ui.AppConfig.serverUrl == null
					|| !cn.brinelin.msm.ui.AppConfig.serverUrl.contains("gaofa"))
				tabView.startActivity(intent);
			Log.i("uri", "\u68C0\u6D4B\u5230\u6447\u6643\uFF0C\u6267\u884C\u64CD\u4F5C\uFF01");
			break;
		}
	}
}
