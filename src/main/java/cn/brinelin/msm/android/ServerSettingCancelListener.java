/*
 * Cancel button handler for ServerSettingActivity's dialog. It does nothing, so no server setting
 * is stored.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;

class ServerSettingCancelListener implements android.content.DialogInterface.OnClickListener {
	final ServerSettingActivity settingActivity;

	ServerSettingCancelListener(ServerSettingActivity settingactivity) {
		settingActivity = settingactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
