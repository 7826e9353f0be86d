/*
 * Handles callbacks from the push service. A successful bind stores the bound flag and the
 * returned ids, then registers the device with the app server, or in offline mode with the stored
 * user's ecode. A failed bind schedules BindRetryRunnable. Arriving notifications raise the
 * launcher badge count, and a tap resets it and opens CustomActivity with the title, text and any
 * uri or loginUri from the custom JSON. Most callbacks also append a timestamped line to the
 * shared in-memory log in PushFlags.pushLog.
 */
package cn.brinelin.msm.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.diagnostic.ActivityHelper;
import app.diagnostic.ActivityStack;
import app.diagnostic.Logger;

import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.ui.AppConfig;

import com.baidu.android.pushservice.PushMessageReceiver;

import badge.BadgeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.StringUtils;

/**
 * 自定义接收器
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();
	/**
	 * Number of notifications that have arrived since the last tap, mirrored to the launcher
	 * badge; because it is static, it lasts only as long as the process and is 0 again after a
	 * restart.
	 */
	public static int notificationCount = 0;

	/**
	 * 绑定请求的结果回调。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.i(TAG, responseString);
		// The ids go into the default preferences, the same file PushFlags uses for bind_flag.
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Only errorCode 0 counts as success, and the bound flag it sets is what BindRetryRunnable
		// checks to skip a retry; any other code schedules a retry 1000 * 60 * 5 = 300000 ms, five
		// minutes, later.
		if (errorCode == 0) {
			// 绑定成功
			PushFlags.setBound(context, true);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("appid", appid);
			editor.putString("channel_id", channelId);
			editor.putString("user_id", userId);
			editor.commit();
			// Online mode registers only when a serverUrl is set; with none, no registration
			// happens at all.
			if (!AppConfig.offlineMode) {
				String url = "";
				if (StringUtils.isNotEmpty(AppConfig.serverUrl)) {
					// The slash check keeps exactly one separator: "srv/" and "srv" both give
					// "srv/service/v1/" + AppConfig.baiduTag.
					url = AppConfig.serverUrl.endsWith("/") ? AppConfig.serverUrl
							+ "service/v1/" + AppConfig.baiduTag
							: AppConfig.serverUrl + "/service/v1/"
									+ AppConfig.baiduTag;
					ActivityHelper.register(context, url);
				}
			} else {
				SharedPreferences settings = context.getSharedPreferences(
						"userinfo", 0);
				// Offline registration goes to AppConfig.baiduUrl and is skipped until a non-empty
				// ecode has been saved in the userinfo preferences.
				String ecode = settings.getString("ecode", "");
				String name = settings.getString("username", "");
				if (StringUtils.isNotEmpty(ecode)) {
					ActivityHelper.registerPush(context, AppConfig.baiduUrl, ecode, name);
				}
			}
		} else {
			// 绑定失败，稍后尝试重新绑定
			new Handler().postDelayed(new BindRetryRunnable(this, context),
					1000 * 60 * 5);
		}
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.i(TAG, messageString);

		// 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
		if (customContentString != null & TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The message and custom content only reach the in-memory log; nothing is shown to the
		// user.
		appendLog(context, messageString);
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.i(TAG, notifyString);

		Intent i = new Intent();
		String uri = null;
		// A tap clears the count and the badge, however many arrivals onNotificationArrived had
		// counted.
		notificationCount = 0;
		BadgeUtils.setBadgeCount(context, notificationCount);
		// 自定义内容中的loginUri和uri传给CustomActivity
		if (customContentString != null && !TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myLoginUri = null;
				// loginUri is added only when the key is present and not JSON null, so
				// CustomActivity reads null otherwise.
				if (!customJson.isNull("loginUri")) {
					myLoginUri = customJson.getString("loginUri");
					i.putExtra("loginUri", myLoginUri);
				}
				if (!customJson.isNull("uri")) {
					uri = customJson.getString("uri");
				}
				// uri is added even when null; CustomActivity shows the confirmation dialog only
				// for a non-empty uri and otherwise shows the description as plain text. If the
				// JSON can't be parsed, no uri is set and the plain text view follows.
				i.putExtra("uri", uri);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		MSMApplication app = (MSMApplication) context.getApplicationContext();
		// hasHome is only logged; it does not change which activity starts.
		boolean hasHome = app.isBackgroundMode();
		Logger.log("size", "" + ActivityStack.activities.size());
		Logger.log("hasHome", "" + hasHome);
		Logger.log("uri", "" + uri);
		Logger.log("totitle", "" + uri);
		i.setClass(context.getApplicationContext(), CustomActivity.class);
		i.putExtra("EXTRA_NOTIFICATION_TITLE", title);
		i.putExtra("EXTRA_NOTIFICATION_CONTENT", description);
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(i);
	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		String notifyString = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.d(TAG, notifyString);
		// Each arrival raises the badge by one, so three notifications before any tap show 3.
		notificationCount++;
		BadgeUtils.setBadgeCount(context, notificationCount);
		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.i(TAG, responseString);
		// Tag callbacks only record their outcome; nothing retries the failTags.
		appendLog(context, responseString);
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.i(TAG, responseString);
		appendLog(context, responseString);
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.i(TAG, responseString);
		appendLog(context, responseString);
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码，0表示解绑定成功
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.i(TAG, responseString);
		// Only a successful unbind clears the bound flag; a failed one leaves it unchanged.
		if (errorCode == 0) {
			PushFlags.setBound(context, false);
		}
		appendLog(context, responseString);
	}

	/**
	 * Appends strInfo as "HH-mm-ss: " + strInfo, preceded by a newline unless the log is still
	 * empty, and stores the result back in PushFlags.pushLog.
	 */
	private void appendLog(Context context, String strInfo) {
		// 将带时间的记录追加到推送日志
		Log.i(TAG, "updateContent");
		String logText = "" + PushFlags.pushLog;
		if (!logText.equals("")) {
				logText += "\n";
		}
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH-mm-ss");
		logText += sDateFormat.format(new Date()) + ": ";
		logText += strInfo;
		PushFlags.pushLog = logText;
	}
}
