/*
 * Keeps push running on a one-minute heartbeat: each alarm restarts the push service if it is
 * disabled, then schedules itself again.
 */
package cn.brinelin.msm.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.brinelin.msm.ui.AppConfig;

import com.baidu.android.pushservice.PushManager;

import java.util.Calendar;

public class PushAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("PushAlarmReceiver", "onReceive");
		boolean enabled = PushManager.isPushEnabled(context);
		if (!enabled) {
			PushManager.startWork(context.getApplicationContext(),
					0,
					AppConfig.city);
		}
		Intent i = new Intent(context, PushAlarmReceiver.class);
		i.setAction("repeating");
		// The same intent and request code with FLAG_UPDATE_CURRENT return the same PendingIntent,
		// so each setRepeating replaces the earlier alarm instead of adding another.
		PendingIntent pi = PendingIntent.getBroadcast(context, 17, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// seconds holds 1000 * 60 = 60000 and is used in milliseconds, both as the delay to the
		// first alarm and as the repeat interval.
		int seconds = 1000 * 60;
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MILLISECOND, seconds);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), seconds, pi);
	}

}
