package cn.brinelin.msm.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Background location tracking: a repeating alarm (action "repeating") that, while a tracking
 * service is running and the time of day lies within the tracking hours, takes one position and
 * hands it to AlarmLocationListener to be cached and reported. The settings live in the
 * preferences file PREFS.
 */
public class BaiduAlarmReceiver extends BroadcastReceiver {

	public static final String PREFS = "location_service";
	/** Comma-separated names of the running tracking services. */
	public static final String KEY_SERVICES = "services";
	/** Milliseconds between two positions. */
	public static final String KEY_INTERVAL = "interval";
	/** Where positions are reported; none when empty. */
	public static final String KEY_URL = "url";
	/** Tracking hours as "HH:mm"; either may be empty. */
	public static final String KEY_START_TIME = "startTime";
	public static final String KEY_END_TIME = "endTime";
	/** A value sent along with every position. */
	public static final String KEY_USER_VALUE = "userValue";

	static final long DEFAULT_INTERVAL = 5 * 60 * 1000;

	/**
	 * Sets the repeating alarm, first going off now, at the saved interval. The intent (this
	 * receiver, action "repeating", request code 0) is the one the script's stop cancels.
	 */
	public static void schedule(Context context) {
		long interval = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_INTERVAL, DEFAULT_INTERVAL);
		Intent intent = new Intent(context, BaiduAlarmReceiver.class);
		intent.setAction("repeating");
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, sender);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"repeating".equals(intent.getAction())) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getString(KEY_SERVICES, "").length() == 0 || !inTrackingHours(prefs)) {
			return;
		}
		Context app = context.getApplicationContext();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		LocationClient client = new LocationClient(app);
		client.setLocOption(option);
		client.registerLocationListener(new AlarmLocationListener(app, client));
		client.start();
	}

	/**
	 * Whether now lies between the start and end times ("HH:mm"); an empty bound is open.
	 */
	private static boolean inTrackingHours(SharedPreferences prefs) {
		String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
		String start = prefs.getString(KEY_START_TIME, "");
		String end = prefs.getString(KEY_END_TIME, "");
		return (start.length() == 0 || now.compareTo(start) >= 0) && (end.length() == 0 || now.compareTo(end) <= 0);
	}
}
