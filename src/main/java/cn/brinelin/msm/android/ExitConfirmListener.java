/*
 * Confirm handler that shuts the app down from the settings screen. It cancels the dialog,
 * broadcasts the "exitapp" action, calls ActivityStack.finishAll, and then finishes the settings
 * activity itself.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;
import android.content.Intent;

import app.diagnostic.ActivityStack;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final SettingActivity settingActivity;

	ExitConfirmListener(SettingActivity settingactivity) {
		settingActivity = settingactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.cancel();
		Intent intent = new Intent();
		intent.setAction("exitapp");
		settingActivity.sendBroadcast(intent);
		ActivityStack.finishAll();
		settingActivity.finish();
	}
}
