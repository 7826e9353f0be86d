package cn.brinelin.msm.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import cn.brinelin.msm.application.LocatorDao;
import cn.brinelin.msm.application.ScheduleEntry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes the one position of a tracking alarm: stops the client, caches today's last position time
 * and settings in the locator table (one row per day) and reports the position in the background.
 */
class AlarmLocationListener implements BDLocationListener {

	final Context context;
	final LocationClient client;

	AlarmLocationListener(Context context, LocationClient client) {
		this.context = context;
		this.client = client;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		client.stop();
		int type = location.getLocType();
		if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(BaiduAlarmReceiver.PREFS, Context.MODE_PRIVATE);
		String provider = type == BDLocation.TypeGpsLocation ? "gps" : "network";
		Date now = new Date();
		int dayId = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));

		ScheduleEntry entry = new ScheduleEntry();
		entry.setDayId(dayId);
		entry.setLocateTime(now.getTime());
		entry.setStartTime(prefs.getString(BaiduAlarmReceiver.KEY_START_TIME, ""));
		entry.setEndTime(prefs.getString(BaiduAlarmReceiver.KEY_END_TIME, ""));
		entry.setLocationInterval((int) (prefs.getLong(BaiduAlarmReceiver.KEY_INTERVAL,
				BaiduAlarmReceiver.DEFAULT_INTERVAL) / 1000));
		entry.setProvider(provider);
		entry.setUserValue(prefs.getString(BaiduAlarmReceiver.KEY_USER_VALUE, ""));
		LocatorDao dao = new LocatorDao(context);
		dao.deleteLocator(dayId);
		dao.saveLocator(entry);

		String url = prefs.getString(BaiduAlarmReceiver.KEY_URL, "");
		if (url.length() > 0) {
			new LocationReportTask(context, url, location, entry).execute();
		}
	}
}
