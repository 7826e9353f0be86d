/*
 * Confirm handler that applies a chosen server address and app code. It sets them in AppConfig,
 * stores them under fixed preference keys and closes ServerSettingActivity.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class ServerSettingConfirmListener implements android.content.DialogInterface.OnClickListener {
	final ServerSettingActivity settingActivity;
	final String manaUrl;
	final String appCode;
	final SharedPreferences.Editor prefsEditor;

	ServerSettingConfirmListener(ServerSettingActivity settingActivity, String manaUrl, String appCode,
			SharedPreferences.Editor prefsEditor) {
		this.settingActivity = settingActivity;
		this.manaUrl = manaUrl;
		this.appCode = appCode;
		this.prefsEditor = prefsEditor;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		cn.brinelin.msm.ui.AppConfig.serverUrl = manaUrl;
		cn.brinelin.msm.ui.AppConfig.appName = appCode;
		prefsEditor.putString("lianyungangmana", manaUrl);
		prefsEditor.putString("lianyungangappcode", appCode);
		// The editor comes from the caller, so commit also writes any edits it already holds.
		prefsEditor.commit();
		settingActivity.finish();
	}
}
