package cn.brinelin.msm.android;

import app.diagnostic.ActivityHelper;
import cn.brinelin.msm.push.PushFlags;
import cn.brinelin.msm.ui.AppConfig;

/**
 * Retries the push registration of a user once the device is bound to the push service.
 */
class PushRegisterRunnable implements Runnable {
	final LoginActivity activity;
	final String ecode;
	final String username;

	PushRegisterRunnable(LoginActivity loginActivity, String ecode, String username) {
		activity = loginActivity;
		this.ecode = ecode;
		this.username = username;
	}

	@Override
	public void run() {
		if (PushFlags.isBound(activity)) {
			ActivityHelper.registerPush(activity, AppConfig.baiduUrl, ecode, username);
		}
	}
}
