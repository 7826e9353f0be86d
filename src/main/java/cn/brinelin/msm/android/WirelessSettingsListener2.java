package cn.brinelin.msm.android;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the system's wireless settings and closes the start screen.
 */
class WirelessSettingsListener2 implements DialogInterface.OnClickListener {
	final Main main;

	WirelessSettingsListener2(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		main.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		main.finish();
	}
}
