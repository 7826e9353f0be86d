package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import app.diagnostic.DateFormatter;
import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.location.BaiduAlarmReceiver;
import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Base of the script's $service: starts and stops the named background location tracking
 * services (run by BaiduAlarmReceiver's repeating alarm), keeps the tracking settings and the
 * on/off options (such as push), and uploads a day's debug log.
 */
public abstract class LocationServiceBridge extends ScriptableObject {

	protected Activity activity;
	protected AppUi scope;

	public void jsConstructor() {
		scope = WidgetUtil.unwrapWidget(this);
		activity = scope.getActivity();
	}

	/**
	 * Marks the named service as running and sets the tracking alarm.
	 */
	public static void startLocation(AppUi app, String name) {
		Context context = app.getContext();
		List<String> services = getServices(context);
		if (!services.contains(name)) {
			services.add(name);
		}
		saveServices(context, services);
		BaiduAlarmReceiver.schedule(context);
	}

	/**
	 * Sets the tracking alarm again for the services that were running, or for a service named
	 * "location" when none was.
	 */
	public static void restartLocation(AppUi app) {
		Context context = app.getContext();
		List<String> services = getServices(context);
		if (services.isEmpty()) {
			services.add("location");
			saveServices(context, services);
		}
		BaiduAlarmReceiver.schedule(context);
	}

	/**
	 * Marks the named service as stopped; the alarm takes no position once none is running.
	 */
	public static void stopService(AppUi app, String name) {
		Context context = app.getContext();
		List<String> services = getServices(context);
		services.remove(name);
		saveServices(context, services);
	}

	public static void stopAllServices(AppUi app) {
		saveServices(app.getContext(), new ArrayList<String>());
	}

	protected static List<String> getServices(Context context) {
		String names = context.getSharedPreferences(BaiduAlarmReceiver.PREFS, Context.MODE_PRIVATE)
				.getString(BaiduAlarmReceiver.KEY_SERVICES, "");
		List<String> services = new ArrayList<String>();
		if (names.length() > 0) {
			services.addAll(Arrays.asList(names.split(",")));
		}
		return services;
	}

	private static void saveServices(Context context, List<String> services) {
		StringBuilder names = new StringBuilder();
		for (String service : services) {
			if (names.length() > 0) {
				names.append(',');
			}
			names.append(service);
		}
		context.getSharedPreferences(BaiduAlarmReceiver.PREFS, Context.MODE_PRIVATE).edit()
				.putString(BaiduAlarmReceiver.KEY_SERVICES, names.toString()).commit();
	}

	/**
	 * setParameter(name, value): keeps an on/off option as the default preference name + "_toggle"
	 * ("push_toggle" switches the push service); only "true", in any case, turns it on.
	 */
	public static void saveOption(Activity activity, AppUi app, Scriptable scope, Object[] args) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean(args[0] + "_toggle", Boolean.valueOf(String.valueOf(args[1]))).commit();
	}

	/**
	 * getParameter(name): the on/off option saved by setParameter; on when never set.
	 */
	public static boolean isPushServiceRunning(Activity activity, AppUi app, String name) {
		return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(name + "_toggle", true);
	}

	/**
	 * setLocationParameter({interval, url, startTime, endTime, userValue}): keeps the tracking
	 * settings given (interval in milliseconds, tracking hours as "HH:mm") and, while a service
	 * runs, sets the alarm again with them.
	 */
	public static void saveSettings(Activity activity, AppUi app, Scriptable scope, NativeObject settings) {
		SharedPreferences.Editor editor = activity.getSharedPreferences(BaiduAlarmReceiver.PREFS, Context.MODE_PRIVATE).edit();
		String interval = WidgetUtil.getString(settings, "interval");
		if (interval != null) {
			try {
				editor.putLong(BaiduAlarmReceiver.KEY_INTERVAL, (long) Double.parseDouble(interval));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		String[] keys = { BaiduAlarmReceiver.KEY_URL, BaiduAlarmReceiver.KEY_START_TIME, BaiduAlarmReceiver.KEY_END_TIME,
				BaiduAlarmReceiver.KEY_USER_VALUE };
		for (String key : keys) {
			String value = WidgetUtil.getString(settings, key);
			if (value != null) {
				editor.putString(key, value);
			}
		}
		editor.commit();
		if (!getServices(activity).isEmpty()) {
			BaiduAlarmReceiver.schedule(activity);
		}
	}

	/**
	 * uploadLog(day[, success, error]): uploads the debug log of the day (as the log file names it;
	 * today when empty). The result goes to the success or error functions, or runs the success or
	 * error script texts.
	 */
	public static void startUpload(Activity activity, AppUi app, Scriptable scope, String day, Function success,
			Function error, String successScript, String errorScript) {
		if (day == null || day.length() == 0 || "undefined".equals(day) || "null".equals(day)) {
			day = DateFormatter.formatDate(new Date());
		}
		File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/debuglog", "log_" + day + ".txt");
		new ServiceLogUploadTask(activity, app, scope, file, success, error, successScript, errorScript).execute();
	}
}
