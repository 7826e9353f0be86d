package cn.brinelin.msm.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brinelin.msm.application.MSMApplication;

import java.util.Map;

/**
 * Fires a script timer from an alarm: the intent's action is "timeout" or "interval" and its
 * extra "id" names the timer. A timeout runs once and is forgotten; an interval stays.
 */
public class TimeoutAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		MSMApplication application = (MSMApplication) context.getApplicationContext();
		String id = intent.getStringExtra("id");
		if ("timeout".equals(intent.getAction())) {
			Map<String, TimeoutAlarmState> map = application.getNotifier().getTimeoutMap();
			TimeoutAlarmState state = map.remove(id);
			if (state != null && state.getExecutor() != null) {
				state.getRequest().getActivity().runOnUiThread(
						new TimeoutRunnable(this, state.getExecutor(), state.getRequest(), state.getCallback()));
			}
		} else if ("interval".equals(intent.getAction())) {
			TimeoutAlarmState state = application.getNotifier().getIntervalMap().get(id);
			if (state != null && state.getExecutor() != null) {
				state.getRequest().getActivity().runOnUiThread(
						new RetryTimeoutRunnable(this, state.getExecutor(), state.getRequest(), state.getCallback()));
			}
		}
	}
}
