package cn.brinelin.msm.android;

import android.app.Activity;
import android.content.DialogInterface;

import app.diagnostic.ActivityStack;

/**
 * Accepts the update offer: downloads the new version from installUrl.
 */
class ConfirmUrlClickListener implements DialogInterface.OnClickListener {
	final Main main;
	final String installUrl;

	ConfirmUrlClickListener(Main main, String installUrl) {
		this.main = main;
		this.installUrl = installUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity activity = ActivityStack.getTopActivity();
		main.downloadApk(installUrl, activity != null ? activity : main);
	}
}
