/*
 * On each time tick, once a minute, compares the current time with a stored timestamp; when 15 or
 * more minutes have passed, it resumes the push service if it is not enabled and stores the new
 * time.
 */
package cn.brinelin.msm.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;

import java.util.Date;

public class MyBroadcastReceiver extends BroadcastReceiver
{
	Date lastTickTime;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_TIME_TICK))
		{
			SharedPreferences pref = context.getSharedPreferences("pushtimer", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			lastTickTime = new Date();
			long curTime = lastTickTime.getTime();
			long lastTime = pref.getLong("lasttime", 0);
			// The first tick only records the time, and no push check runs until a later tick.
			if (lastTime == 0)
			{
				editor.putLong("lasttime", curTime);
				editor.commit();
			}
			else
			{
				long difference = curTime - lastTime;
				// Whole minutes elapsed: 900000 ms divided by 60000 gives 15, which qualifies,
				// while 899999 ms gives 14, which does not.
				int minute = (int) (difference / (60 * 1000));
				Log.i("minute", minute + "");
				if (minute >= 15)
				{
					try
					{
						if (!PushManager.isPushEnabled(context))
						{
							PushManager.resumeWork(context);
						}
						Log.i("MyBroadcastReceiver", "MyBroadcastReceiver--" + curTime);

						editor.putLong("lasttime", curTime);
						// The timestamp moves only after a check succeeds, so a failure is retried
						// on the next tick.
						editor.commit();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

}
