package app.diagnostic;

import android.app.Activity;
import android.content.Context;

import cn.brinelin.msm.push.PushFlags;
import cn.brinelin.msm.ui.AppConfig;

import com.baidu.android.pushservice.PushManager;

/**
 * Push registration: binds the device to the push service (with the app's push api key,
 * AppConfig.city), and tells the management server the push channel of this device, with or without
 * the signed-in user. A successful report is remembered in PushFlags.
 */
public class ActivityHelper {

	/**
	 * Starts binding to the push service when push is enabled.
	 */
	public static void init(Activity activity) {
		if (AppConfig.pushEnabled) {
			rebind(activity);
		}
	}

	/**
	 * Binds to the push service; the result arrives in the push receiver's onBind.
	 */
	public static void rebind(Context context) {
		PushManager.startWork(context.getApplicationContext(), 0, AppConfig.city);
	}

	/**
	 * Reports this device's push channel to url, in the background.
	 */
	public static void register(Context context, String url) {
		send(context, url, AppHelper.buildAppInfoParams(context));
	}

	/**
	 * Reports this device's push channel for the user of enterprise ecode to url, in the
	 * background.
	 */
	public static void registerPush(Context context, String url, String ecode, String username) {
		send(context, url, AppHelper.buildChannelParams(context, ecode, username));
	}

	private static void send(final Context context, final String url, final String params) {
		new Thread(new PushChannelPostRunnable(context, url, params)).start();
	}
}
