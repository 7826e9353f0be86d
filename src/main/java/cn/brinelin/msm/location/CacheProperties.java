package cn.brinelin.msm.location;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the screen size measured at start-up in shared preferences, for code that has no activity
 * to measure.
 */
public class CacheProperties {
	private static final String PREFS_NAME = "cache_properties";
	private static final String SCREEN_WIDTH = "screenWidth";
	private static final String SCREEN_HEIGHT = "screenHeight";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveScreenWidth(Context context, int width) {
		prefs(context).edit().putInt(SCREEN_WIDTH, width).commit();
	}

	public static void saveScreenHeight(Context context, int height) {
		prefs(context).edit().putInt(SCREEN_HEIGHT, height).commit();
	}

	/**
	 * Before a width was saved this is the display's current width.
	 */
	public static int getScreenWidth(Context context) {
		return prefs(context).getInt(SCREEN_WIDTH, context.getResources().getDisplayMetrics().widthPixels);
	}

	public static int getScreenHeight(Context context) {
		return prefs(context).getInt(SCREEN_HEIGHT, context.getResources().getDisplayMetrics().heightPixels);
	}
}
