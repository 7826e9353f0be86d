package cn.brinelin.msm.javascript;

import android.app.Activity;
import android.os.Handler;

import app.diagnostic.ActivityHelper;
import cn.brinelin.msm.push.PushFlags;
import cn.brinelin.msm.ui.AppConfig;
import cn.brinelin.msm.ui.AppUi;

/**
 * Registers the signed-in user for push once the device is bound to the push service; while it
 * is not bound yet, tries once more a minute later. Runs on the UI thread.
 */
class RegisterPushRunnable implements Runnable {
	final AppUi host;
	final String ecode;
	final String username;
	private boolean retried;

	RegisterPushRunnable(AppUi host, String ecode, String username) {
		this.host = host;
		this.ecode = ecode;
		this.username = username;
	}

	@Override
	public void run() {
		Activity activity = host.getActivity();
		if (PushFlags.isBound(activity)) {
			ActivityHelper.registerPush(activity, AppConfig.baiduUrl, ecode, username);
		} else if (!retried) {
			retried = true;
			new Handler().postDelayed(this, 60000);
		}
	}
}
