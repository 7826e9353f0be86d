package cn.brinelin.msm.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Marks the app as in the background while the screen is off, and pauses it when the screen goes
 * off.
 */
public class ScreenOnBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			MSMApplication.setForegroundFlag(false);
			((MSMApplication) context.getApplicationContext()).onAppPaused();
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			MSMApplication.setForegroundFlag(true);
		}
	}
}
