/*
 * Turns failures into modal alert dialogs on the newest activity in ActivityStack.activities: XML
 * parse errors, page XML format errors, script errors and wrapped network exceptions. Each method
 * takes the last list entry and shows nothing if the list is empty or that activity is finishing.
 * showPageXmlFormatError alone blocks its caller. It runs a nested Looper.loop() until a
 * BlockingHandler message throws out of it, then closes pages. It also stores the chosen activity
 * in currentActivity, which ViewSourceClickListener reads later. The two network methods share one
 * status-code and cause classification and differ in their buttons.
 */
package app.diagnostic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import cn.brinelin.msm.ui.AppConfig;
import cn.brinelin.msm.ui.AppUi;

import crash.LogUploadException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

import util.StringUtils;

public class ErrorDialogs {

	/**
	 * Written only by showPageXmlFormatError and read by ViewSourceClickListener. When the
	 * activity list is empty the previous value is kept, so it can still point at an older
	 * activity.
	 */
	static Activity currentActivity;

	/**
	 * Logs the message and source to both Logger and FileLogger on every call. A dialog appears
	 * only when an AppUi is current, the top activity is alive and AppConfig.offlineMode is set.
	 */
	public static void showXmlParseError(final Exception e, final String source) {
		e.printStackTrace();
		Logger.log("XML解析错误", e.getMessage());
		Logger.log("XML解析错误", source);
		FileLogger.logWithTag("XML解析错误", e.getMessage());
		FileLogger.logWithTag("XML解析错误", source);
		AppUi current = AppUi.getCurrent();
		if (current != null) {
			Activity cur = null;
			List<Activity> activities = ActivityStack.activities;
			if (activities.size() > 0) {
				cur = activities.get(activities.size() - 1);
			}
			if (cur != null && !cur.isFinishing()) {
				if (AppConfig.offlineMode) {
					AlertDialog.Builder b = new AlertDialog.Builder(cur);
					b.setTitle("XML解析错误");
					b.setMessage(e.getMessage());
					b.setPositiveButton("确定", new CancelCallbackListener(current));
					// Not cancelable, so back does not close it and the OK button, which also
					// closes pages, is the only way out.
					b.setCancelable(false);
					b.show();
				}
			}
		}
	}

	/**
	 * Does not return until the user leaves the dialog. OK, and the back key in the source viewer,
	 * both post to blockingHandler, whose handleMessage throws and so ends the nested loop below.
	 */
	public static void showPageXmlFormatError(final AppUi current, final Exception e,
			final String source) {
		e.printStackTrace();
		Logger.log("页面XML格式错误", source);
		FileLogger.logWithTag("页面XML格式错误", e.getMessage());
		FileLogger.logWithTag("页面XML格式错误", source);
		// Built with no Looper argument, so it binds to the calling thread's looper. The nested
		// loop() below dispatches its message.
		final BlockingHandler blockingHandler = new BlockingHandler();
		List<Activity> activities = ActivityStack.activities;
		if (activities.size() > 0) {
			currentActivity = activities.get(activities.size() - 1);
		}
		if (currentActivity != null && !currentActivity.isFinishing()) {
			AlertDialog.Builder b = new AlertDialog.Builder(currentActivity);
			b.setTitle("页面XML格式错误");
			b.setMessage(e.getMessage());
			b.setPositiveButton("确定", new SendMessageClickListener(blockingHandler));
			// The alert closes when this neutral button is pressed, but nothing is posted, so the
			// loop keeps running while the source viewer is open.
			b.setNeutralButton("查看源码", new ViewSourceClickListener(source, blockingHandler));
			b.setCancelable(false);
			b.show();
			// Block here in a nested loop until the handler throws to end it
			try {
				Looper.getMainLooper();
				Looper.loop();
			} catch (RuntimeException ignored) {
				// Any RuntimeException raised while the nested loop dispatches lands here, not
				// only the handler's. Pages are then closed with 0 on the AppUi passed in.
				current.closePages(0);
			}
		}
	}

	/**
	 * Only prints the stack trace unless offlineMode is on. In that mode it shows the exception
	 * message in a non-cancelable dialog whose OK button just cancels it.
	 */
	public static void showJsError(final AppUi current, final Exception e) {
		e.printStackTrace();
		if (AppConfig.offlineMode) {
			Activity cur = null;
			List<Activity> activities = ActivityStack.activities;
			if (activities.size() > 0) {
				cur = activities.get(activities.size() - 1);
			}
			if (cur != null && !cur.isFinishing()) {
				AlertDialog.Builder b = new AlertDialog.Builder(cur);
				b.setTitle("JS脚本错误");
				b.setMessage(e.getMessage());
				b.setPositiveButton("确定", new JsErrorDismissListener());
				b.setCancelable(false);
				b.show();
			}
		}
	}

	/**
	 * The last three characters of the cause's message are read as a status code. Example: a
	 * message ending in "404" is numeric and starts with 4, so it gets the request-error title.
	 * Offline mode adds an "HTTP 404" line, and the 404 reason line follows. A message ending in
	 * non-digits falls to the cause-type checks instead.
	 */
	public static void showNetworkError(final Context context, final String url,
			final LogUploadException e) {
		e.printStackTrace();
		if (e != null) {
			String message = "";
			// With no cause, message keeps its default and the fixed timeout dialog below is used.
			if (e.getCause() != null)
				message = e.getCause().getMessage();
			Activity cur = null;
			List<Activity> activities = ActivityStack.activities;
			if (activities.size() > 0) {
				cur = activities.get(activities.size() - 1);
			}
			if (cur != null && !cur.isFinishing()) {
				String statusCode;
				String title;
				String errorMsg;
				if (StringUtils.isEmpty(message)) {
					AlertDialog.Builder b = new AlertDialog.Builder(cur);
					b.setTitle("网络错误");
					b.setMessage("连接服务器超时，请检查网络设置！\n");
					b.setPositiveButton("确定", new NetworkTimeoutDismissListener());
					b.setCancelable(false);
					b.show();
				} else {
					// substring needs a message of at least three characters here.
					statusCode = message.substring(message.length() - 3, message.length());
					// The first digit picks the title: 4, 5 and 6 each have their own, and any
					// other digit gets the generic network title.
					if (StringUtils.isNumeric(statusCode.trim())) {
						if (statusCode.startsWith("4"))
							title = "网络请求错误";
						else if (statusCode.startsWith("5"))
							title = "服务器响应错误";
						else if (statusCode.startsWith("6")) {
							title = "配置错误";
						} else
							title = "网络错误";
						errorMsg = "";
						// The code line appears only in offline mode, while the reason lines below
						// are always appended.
						if (AppConfig.offlineMode) {
							errorMsg = errorMsg + "错误代码：HTTP " + statusCode + "\n";
						}
						// Only the listed codes add a reason. Outside offline mode, any other
						// numeric code, such as 418, leaves the body empty, so the dialog shows
						// just its title.
						if (statusCode.equals("400"))
							errorMsg = errorMsg + "错误原因：请求无效！\n";
						else if (statusCode.equals("401"))
							errorMsg = errorMsg + "错误原因：未授权！\n";
						else if (statusCode.equals("403"))
							errorMsg = errorMsg + "错误原因：禁止访问！\n";
						else if (statusCode.equals("404"))
							errorMsg = errorMsg + "错误原因：找不到访问页面！\n";
						else if (statusCode.equals("405"))
							errorMsg = errorMsg + "错误原因：资源被禁止！\n";
						else if (statusCode.equals("414"))
							errorMsg = errorMsg + "错误原因：请求URI太长！\n";
						else if (statusCode.equals("500"))
							errorMsg = errorMsg + "错误原因：内部服务器错误！\n";
						else if (statusCode.equals("502"))
							errorMsg = errorMsg + "错误原因：网关错误！\n";
						else if (statusCode.equals("601"))
							errorMsg = errorMsg + "错误原因：创建xml失败！\n";
						else if (statusCode.equals("602"))
							errorMsg = errorMsg + "错误原因：没有配置应用参数！\n";
						else if (statusCode.equals("603")) {
							errorMsg = errorMsg + "错误原因：企业编码或应用编码有误！\n";
						}
					} else {
						title = "网络错误";
						// ClientProtocolException is itself an IOException, so it must be tested
						// before the IOException branch to get its own text.
						if (e.getCause() instanceof ClientProtocolException) {
							errorMsg = "网络地址协议错误!\n";
						} else if (e.getCause() instanceof org.apache.http.ParseException) {
							errorMsg = "网络字节流解析错误!\n";
						} else {
							if (e.getCause() instanceof IOException) {
								errorMsg = "连接服务器超时，请检查网络设置！\n";
							} else {
								if (e.getCause() instanceof SocketTimeoutException)
									errorMsg = "连接服务器超时，请检查网络设置！\n";
								else {
									if (e.getCause() instanceof org.apache.http.conn.ConnectTimeoutException)
										errorMsg = "连接服务器超时，请检查网络设置！\n";
									else
										errorMsg = "连接服务器错误，请检查网络设置！\n";
								}
							}
						}
					}
					String msg = errorMsg;
					// The request URL is shown only in offline mode.
					if (AppConfig.offlineMode) {
						msg = msg + "错误地址：" + url;
					}
					AlertDialog.Builder b = new AlertDialog.Builder(cur);
					b.setTitle(title);
					b.setMessage(msg);
					b.setPositiveButton("确定", new HttpErrorDismissListener());
					b.setCancelable(false);
					b.show();
				}
			}
		}
	}

	/**
	 * Same classification as showNetworkError, minus the separate connect-timeout test. Every
	 * dialog here also gets a negative button leading to the log-upload page. context must be an
	 * Activity, since both self-check listeners cast it.
	 */
	public static void showNetworkErrorWithSelfCheck(final Context context, final String url,
			final LogUploadException e) {
		e.printStackTrace();
		if (e != null) {
			String message = "";
			if (e.getCause() != null)
				message = e.getCause().getMessage();
			Activity cur = null;
			List<Activity> activities = ActivityStack.activities;
			if (activities.size() > 0) {
				cur = activities.get(activities.size() - 1);
			}
			if (cur != null && !cur.isFinishing()) {
				String statusCode;
				String title;
				String errorMsg;
				if (StringUtils.isEmpty(message)) {
					AlertDialog.Builder b = new AlertDialog.Builder(cur);
					b.setTitle("网络错误");
					b.setMessage("连接服务器超时，请检查网络设置！\n");
					b.setPositiveButton("确定", new ConnectionErrorDismissListener());
					b.setNegativeButton("自检", new SelfCheckClickListener(context));
					b.setCancelable(false);
					b.show();
				} else {
					statusCode = message.substring(message.length() - 3, message.length());
					if (StringUtils.isNumeric(statusCode.trim())) {
						if (statusCode.startsWith("4"))
							title = "网络请求错误";
						else if (statusCode.startsWith("5"))
							title = "服务器响应错误";
						else if (statusCode.startsWith("6")) {
							title = "配置错误";
						} else
							title = "网络错误";
						errorMsg = "";
						if (AppConfig.offlineMode) {
							errorMsg = errorMsg + "错误代码：HTTP " + statusCode + "\n";
						}
						if (statusCode.equals("400"))
							errorMsg = errorMsg + "错误原因：请求无效！\n";
						else if (statusCode.equals("401"))
							errorMsg = errorMsg + "错误原因：未授权！\n";
						else if (statusCode.equals("403"))
							errorMsg = errorMsg + "错误原因：禁止访问！\n";
						else if (statusCode.equals("404"))
							errorMsg = errorMsg + "错误原因：找不到访问页面！\n";
						else if (statusCode.equals("405"))
							errorMsg = errorMsg + "错误原因：资源被禁止！\n";
						else if (statusCode.equals("414"))
							errorMsg = errorMsg + "错误原因：请求URI太长！\n";
						else if (statusCode.equals("500"))
							errorMsg = errorMsg + "错误原因：内部服务器错误！\n";
						else if (statusCode.equals("502"))
							errorMsg = errorMsg + "错误原因：网关错误！\n";
						else if (statusCode.equals("601"))
							errorMsg = errorMsg + "错误原因：创建xml失败！\n";
						else if (statusCode.equals("602"))
							errorMsg = errorMsg + "错误原因：没有配置应用参数！\n";
						else if (statusCode.equals("603")) {
							errorMsg = errorMsg + "错误原因：企业编码或应用编码有误！\n";
						}
					} else {
						title = "网络错误";
						if (e.getCause() instanceof ClientProtocolException) {
							errorMsg = "网络地址协议错误!\n";
						} else if (e.getCause() instanceof org.apache.http.ParseException) {
							errorMsg = "网络字节流解析错误!\n";
						} else {
							if (e.getCause() instanceof IOException) {
								errorMsg = "连接服务器超时，请检查网络设置！\n";
							} else {
								if (e.getCause() instanceof SocketTimeoutException)
									errorMsg = "连接服务器超时，请检查网络设置！\n";
								else {
									errorMsg = "连接服务器错误，请检查网络设置！\n";
								}
							}
						}
					}
					String msg = errorMsg;
					if (AppConfig.offlineMode) {
						msg = msg + "错误地址：" + url;
					}
					AlertDialog.Builder b = new AlertDialog.Builder(cur);
					b.setTitle(title);
					b.setMessage(msg);
					b.setPositiveButton("确定", new DismissClickListener());
					b.setNegativeButton("自检", new ContextNavigateListener(context));
					b.setCancelable(false);
					b.show();
				}
			}
		}
	}
}
