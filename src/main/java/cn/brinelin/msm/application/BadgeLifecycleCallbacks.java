/*
 * Clears the launcher badge whenever any activity of the application starts or stops. It reads the
 * push receiver's shared notification counter. If the counter is non-zero, it resets it to zero
 * and sets the badge to zero through BadgeUtils.
 */
package cn.brinelin.msm.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import cn.brinelin.msm.push.MyPushMessageReceiver;
import badge.BadgeUtils;

class BadgeLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
  final MSMApplication application;
  BadgeLifecycleCallbacks(MSMApplication application) { this.application = application; }
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		//先判断当前角标数再决定是否清除
		Log.i("ShortcutBadger", "红圈提示的消息数为：" + MyPushMessageReceiver.notificationCount);
		// The zero check keeps repeated start and stop events from touching the badge when there
		// is nothing to clear. A count of 3 becomes 0, and the badge is cleared once.
		if (MyPushMessageReceiver.notificationCount != 0) {
			MyPushMessageReceiver.notificationCount = 0;
			BadgeUtils.setBadgeCount(application, 0);
			Log.i("ShortcutBadger", "红圈消息清理完毕");
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		Log.i("ShortcutBadger", "红圈提示的消息数为：" + MyPushMessageReceiver.notificationCount);
		if (MyPushMessageReceiver.notificationCount != 0) {
			MyPushMessageReceiver.notificationCount = 0;
			BadgeUtils.setBadgeCount(application, 0);
			Log.i("ShortcutBadger", "红圈消息清理完毕");
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
