/*
 * Two persisted yes/no flags, bound and uploaded, kept as the strings "ok" and "not" in the
 * default SharedPreferences, plus the in-memory push log that MyPushMessageReceiver appends to.
 */
package cn.brinelin.msm.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PushFlags {
	/**
	 * Held only in memory, so it is empty again after the process restarts.
	 */
	public static String pushLog = "";

	public static boolean isBound(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		String flag = pref.getString("bind_flag", "");
		// Only "ok", in any letter case, counts as set; a missing key reads as "" and so as false.
		if ("ok".equalsIgnoreCase(flag)) {
			return true;
		}
		return false;
	}

	public static void setBound(Context context, boolean isBound) {
		String flag = "not";
		if (isBound) {
			flag = "ok";
		}
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("bind_flag", flag);
		// commit writes to disk before returning.
		editor.commit();
	}

	public static boolean isUploaded(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		String flag = pref.getString("upload_flag", "");
		if ("ok".equalsIgnoreCase(flag)) {
			return true;
		}
		return false;
	}

	public static void setUploaded(Context context, boolean isUploaded) {
		String flag = "not";
		if (isUploaded) {
			flag = "ok";
		}
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("upload_flag", flag);
		editor.commit();
	}

}
