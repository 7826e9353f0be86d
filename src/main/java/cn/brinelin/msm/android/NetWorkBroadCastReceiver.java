/*
 * Reacts to connectivity broadcasts. When the push_toggle setting is on (true if unset) and the
 * broadcast does not report lost connectivity, it calls the application's onAppPaused.
 */
package cn.brinelin.msm.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import cn.brinelin.msm.application.MSMApplication;

/**
 * 网络连接状态改变时启动
 * 
 */
public class NetWorkBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		// The extra reads as false when absent, so a broadcast without it counts as connected.
		boolean noConnectivity = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		boolean pushToggle = pref.getBoolean("push_toggle", true);
		if (pushToggle && !noConnectivity) {
			((MSMApplication) context.getApplicationContext()).onAppPaused();
		}
	}

}
