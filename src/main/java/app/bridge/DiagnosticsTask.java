/*
 * Collects device diagnostics and writes each finding as a line to the developer log (writeLog)
 * and, for most lines, to the user log (writeUserLog). Every run checks airplane mode, data, wifi,
 * GPS, cell and signal, network type, APN and a ping of the server host. Only mode "all" goes on
 * to device details, installed apps, running services and HTTP checks of the login page, the app
 * server and a public page. Between steps it sends message codes to PhonePlugin.uiHandler to drive
 * the progress dialog. A full run ends by starting LocateTask on the UI thread, and that task's
 * callback sends the closing message.
 */
package app.bridge;

import android.app.Activity;

import app.diagnostic.ApnInfo;
import app.diagnostic.ApnUtil;
import app.diagnostic.AppHelper;
import app.diagnostic.AppInfo;
import app.diagnostic.AppNavigator;
import app.diagnostic.DateFormatter;
import app.diagnostic.FileDownloader;
import app.diagnostic.ServiceEntry;
import cn.brinelin.msm.application.AppConfig;
import cn.brinelin.msm.application.DeviceInfo;
import cn.brinelin.msm.application.MSMApplication;
import crash.LogUploadException;
import util.StringUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class DiagnosticsTask implements Runnable {
	final Activity activity;
	final int signalStrength;
	final String mode;

	DiagnosticsTask(Activity activity, int signalStrength, String mode) {
		super();
		this.activity = activity;
		this.signalStrength = signalStrength;
		this.mode = mode;
	}

	@Override
	public void run() {
		// Queues PhonePlugin.dismissTask on the UI handler; removeCallbacks further down drops any
		// copy still waiting once the network checks end.
		PhonePlugin.uiHandler.post(PhonePlugin.dismissTask);		
		// The timestamped separator goes only to the developer log.
		PhonePlugin.writeLog(DateFormatter.format(new Date(), "yyyy-MM-dd HH:mm:ss:SSS") + "-------------");

		PhonePlugin.writeLog("手机状态:");
		PhonePlugin.writeUserLog("手机状态:");
		
		boolean phoneMode = AppNavigator.isAirplaneModeOn(activity);
		PhonePlugin.writeLog("飞行模式:" + phoneMode);
		PhonePlugin.writeUserLog("飞行模式:" + phoneMode);
		
		boolean isOpenTraffic = AppNavigator.isDataEnabled(activity);
		PhonePlugin.writeLog("数据开关:" + isOpenTraffic);
		PhonePlugin.writeUserLog("数据开关:" + isOpenTraffic);
		boolean wifiEnabled = AppNavigator.isWifiEnabled(activity);
		PhonePlugin.writeLog("wifi开关:" + wifiEnabled);
		PhonePlugin.writeUserLog("wifi开关:" + wifiEnabled);

		// 检查GPS状态

		boolean isOpenGPS = AppNavigator.isGpsEnabled(activity);
		PhonePlugin.writeLog("GPS状态:" + isOpenGPS);
		PhonePlugin.writeUserLog("GPS状态:" + isOpenGPS);

		String cellInfo = AppNavigator.getCellInfo(activity);
		PhonePlugin.writeLog("基站信息:" + cellInfo);
		PhonePlugin.writeUserLog("基站信息:" + cellInfo);

		PhonePlugin.writeLog("信号强度:" + signalStrength);
		PhonePlugin.writeUserLog("信号强度:" + signalStrength);

		// 检查网络状态
		boolean networkEnabled = AppNavigator.isNetworkConnected(activity);
		// The type, APN and ping checks run only when a connection is reported; otherwise a single
		// false line is written.
		if (networkEnabled) {
			PhonePlugin.writeLog("网络状态:" + networkEnabled);
			PhonePlugin.writeUserLog("网络状态:" + networkEnabled);
			String netType = AppNavigator.getNetworkType(activity);
			// A netType of "wifi" adds the network name, "UNKNOWN" is logged as unknown, and any
			// other value is logged as returned.
			if ("wifi".equals(netType)) {
				String wifiName = AppNavigator.getWifiName(activity);
				PhonePlugin.writeLog("网络类型:wifi");
				PhonePlugin.writeUserLog("网络类型:wifi");
				PhonePlugin.writeLog("WIFI名称:" + wifiName);
				PhonePlugin.writeUserLog("WIFI名称:" + wifiName);
			} else if ("UNKNOWN".equals(netType)) {
				PhonePlugin.writeLog("网络类型:" + "未知");
				PhonePlugin.writeUserLog("网络类型:" + "未知");
			} else {
				PhonePlugin.writeLog("网络类型:" + netType);
				PhonePlugin.writeUserLog("网络类型:" + netType);
			}

			// APN lookup errors are only printed so the run continues; a null APN writes nothing.
			try {
				ApnInfo apn = ApnUtil.getCurrentApn(activity.getContentResolver());
				if (apn != null) {
					PhonePlugin.writeLog("当前APN名称:" + apn.name);
					PhonePlugin.writeUserLog("当前APN名称:" + apn.name);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Pings only the host part of serverUrl, without scheme, port or path; a malformed URL
			// skips the ping.
			if (StringUtils.isNotEmpty(cn.brinelin.msm.ui.AppConfig.serverUrl)) {
				try {
					URI uri = new URI(cn.brinelin.msm.ui.AppConfig.serverUrl);
					String host = uri.getHost();
					String result = AppNavigator.ping(host);
					PhonePlugin.writeLog("PING " + host + ":" + result);
					PhonePlugin.writeUserLog("PING " + host + ":" + result);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}

		} else {
			PhonePlugin.writeLog("网络状态:false");
			PhonePlugin.writeUserLog("网络状态:false");
		}
		
		// Takes dismissTask off the queue before the progress messages of a full run begin.
		PhonePlugin.uiHandler.removeCallbacks(PhonePlugin.dismissTask);
		// Only mode "all" runs the app, server and location checks; any other mode sends 5 and
		// ends.
		if ("all".equals(mode)) {
			// Messages 1, 2, 3, 8, 10, 11 and 9 are sent in that order. For each of the first six,
			// ProgressHandler moves the bar a growing share of the way to 100, and 9 sets it to
			// 100.
			PhonePlugin.uiHandler.sendEmptyMessage(1);
			DeviceInfo deviceInfo = DeviceInfo.getInstance();
			PhonePlugin.writeLog("应用状态:");
			PhonePlugin.writeUserLog("应用状态:");
			PhonePlugin.writeLog("应用版本号:A426");
			PhonePlugin.writeUserLog("应用版本号:A426");
			String model = deviceInfo.getModel();
			PhonePlugin.writeLog("手机型号:" + model);
			PhonePlugin.writeUserLog("手机型号:" + model);
			String osVersion = deviceInfo.getOsVersion();
			PhonePlugin.writeLog("系统版本:" + osVersion);
			PhonePlugin.writeUserLog("系统版本:" + osVersion);

			// Installed-app labels and running services are written only to the developer log, not
			// the user log.
			ArrayList<AppInfo> packages = AppNavigator.getInstalledApps(activity);
			PhonePlugin.uiHandler.sendEmptyMessage(2);
			PhonePlugin.writeLog("已安装程序:");
			for (int i = 0; i < packages.size(); i++) {
				PhonePlugin.writeLog(packages.get(i).label.toString());
			}
			PhonePlugin.uiHandler.sendEmptyMessage(3);
			PhonePlugin.writeLog("已开启服务:");
			List<ServiceEntry> services = AppNavigator.getRunningServices(activity);
			for (int i = 0; i < services.size(); i++) {
				PhonePlugin.writeLog(services.get(i).getName());
			}
			PhonePlugin.uiHandler.sendEmptyMessage(8);
			// The login-page fetch is skipped when the application has no db helper; a
			// LogUploadException from the download is logged as a failure.
			AppConfig dbHelper = ((MSMApplication) activity.getApplication()).getDbHelper();
			if (dbHelper != null) {
				String url = dbHelper.getHomeUrl();
				try {
					FileDownloader.download(activity, url);
					PhonePlugin.writeLog("访问登陆页成功");
					PhonePlugin.writeUserLog("访问登陆页成功");
				} catch (LogUploadException e2) {
					PhonePlugin.writeLog("访问登陆页失败:" + e2.getMessage());
					PhonePlugin.writeUserLog("访问登陆页失败:" + e2.getMessage());
					e2.printStackTrace();
				}
			}

			PhonePlugin.uiHandler.sendEmptyMessage(10);
			try {
				String result;
				String manaUrl;
				// With debugMode on, version parameters go to the update check; otherwise device
				// parameters go to the register endpoint. The endsWith test keeps the slash
				// between server URL and path from being doubled.
				if (cn.brinelin.msm.ui.AppConfig.debugMode) {
					result = AppHelper.buildVersionParams();
					if (cn.brinelin.msm.ui.AppConfig.serverUrl.endsWith("/")) {
						manaUrl = cn.brinelin.msm.ui.AppConfig.serverUrl + "mob/mobile/checkUpdate";
					} else {
						manaUrl = cn.brinelin.msm.ui.AppConfig.serverUrl + "/mob/mobile/checkUpdate";
					}
					// A LogUploadException or a missing serverUrl is logged as a failure, and the
					// run goes on.
					FileDownloader.post(activity, manaUrl, result);
				} else {
					result = AppHelper.buildDeviceParams(activity);
					if (cn.brinelin.msm.ui.AppConfig.serverUrl.endsWith("/")) {
						manaUrl = cn.brinelin.msm.ui.AppConfig.serverUrl + "service/v1/register";
					} else {
						manaUrl = cn.brinelin.msm.ui.AppConfig.serverUrl + "/service/v1/register";
					}
					FileDownloader.post(activity, manaUrl, result);
				}
				PhonePlugin.writeLog("访问mana成功");
				PhonePlugin.writeUserLog("访问mana成功");
			} catch (LogUploadException e) {
				PhonePlugin.writeLog("访问mana失败:" + e.getMessage());
				PhonePlugin.writeUserLog("访问mana失败:" + e.getMessage());
				e.printStackTrace();
			} catch (NullPointerException e) {
				PhonePlugin.writeLog("访问mana失败:" + e.getMessage());
				PhonePlugin.writeUserLog("访问mana失败:" + e.getMessage());
				e.printStackTrace();
			}

			PhonePlugin.uiHandler.sendEmptyMessage(11);
			try {
				// A fixed public page is fetched to test general reachability apart from the app's
				// own server.
				FileDownloader.download(activity, "http://www.baidu.com");
				PhonePlugin.writeLog("访问百度首页成功");
				PhonePlugin.writeUserLog("访问百度首页成功");
			} catch (LogUploadException e) {
				PhonePlugin.writeLog("访问百度首页失败:" + e.getMessage());
				PhonePlugin.writeUserLog("访问百度首页失败:" + e.getMessage());
				e.printStackTrace();
			}

			PhonePlugin.uiHandler.sendEmptyMessage(9);
			// Location starts on the UI thread through LocateTask, and its callback, not this
			// method, sends the final message 5.
			activity.runOnUiThread(new LocateTask(this));
		} else {
			PhonePlugin.uiHandler.sendEmptyMessage(5);
		}
	}
}
