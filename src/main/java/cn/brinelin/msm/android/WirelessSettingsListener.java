/*
 * Dialog button listener that opens the system wireless settings screen through its standard
 * action and then finishes the login activity.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;
import android.content.Intent;

class WirelessSettingsListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	WirelessSettingsListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
		activity.finish();
	}
}
