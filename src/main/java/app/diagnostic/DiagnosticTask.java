/*
 * Runs a device diagnostic off the UI thread and writes each finding through writeLog and
 * writeUserLog, while sending numbered messages to uiHandler so ProgressHandler can advance the
 * progress dialog. It first records phone state: airplane mode, mobile data, Wi-Fi, GPS, cell info
 * and the signal strength passed in. When the device is connected, it also records network type,
 * current APN and a ping of the configured server host. For checkType "all" it then logs app and
 * device details, installed apps and running services, tests a server request and a fixed public
 * homepage, and starts GPS location on the UI thread; any other checkType ends with message 4.
 */
package app.diagnostic;

import static app.bridge.PhonePlugin.*;
import static app.diagnostic.AppNavigator.*;

import android.app.Activity;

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

final class DiagnosticTask implements Runnable{

	/**
	 * Context for every state query; GpsLocateTask also reads it through its outer reference.
	 */
	final Activity activity;
	/**
	 * Logged exactly as given; this task does not measure it.
	 */
	final int signalStrength;
	/**
	 * Only the exact string "all" selects the full check; null or any other value stops after the
	 * network section.
	 */
	final String checkType;
	DiagnosticTask(Activity activity,int signalStrength,String checkType){
		this.activity = activity;
		this.signalStrength = signalStrength;
		this.checkType = checkType;
	}
	@Override
	public void run() {
		// Starts the automatic progress tick while the slow phone-state checks run; it is removed
		// again once the network section finishes.
		uiHandler.post(dismissTask);
		// The timestamped separator goes only to writeLog, not to the user log.
		writeLog(DateFormatter.format(new Date(), "yyyy-MM-dd HH:mm:ss:SSS") + "-------------");
		writeLog("手机状态:");
		writeUserLog("手机状态:");
		boolean isAirplaneMode = isAirplaneModeOn(activity);
		writeLog("飞行模式:" + isAirplaneMode);
		writeUserLog("飞行模式:" + isAirplaneMode);
		boolean isMobileData = isDataEnabled(activity);
		writeLog("数据开关:" + isMobileData);
		writeUserLog("数据开关:" + isMobileData);
		boolean isWifiEnabled = isWifiEnabled(activity);
		writeLog("wifi开关:" + isWifiEnabled);
		writeUserLog("wifi开关:" + isWifiEnabled);
		boolean isGps = isGpsEnabled(activity);
		writeLog("GPS状态:" + isGps);
		writeUserLog("GPS状态:" + isGps);
		String baseStationinfo = getCellInfo(activity);
		writeLog("基站信息:" + baseStationinfo);
		writeUserLog("基站信息:" + baseStationinfo);
		writeLog("信号强度:" + signalStrength);
		writeUserLog("信号强度:" + signalStrength);
		boolean isNetAvalid = isNetworkConnected(activity);
		// Type, APN and ping are checked only when a connection exists; offline just records
		// false.
		if (isNetAvalid) {
			writeLog("网络状态:" + isNetAvalid);
			writeUserLog("网络状态:" + isNetAvalid);
			String networkType = getNetworkType(activity);
			// Only "wifi" and "UNKNOWN" get special handling; any other type is logged as
			// returned.
			if("wifi".equals(networkType)){
				String wifiName = getWifiName(activity);
				writeLog("网络类型:wifi");
				writeUserLog("网络类型:wifi");
				writeLog("WIFI名称:" + wifiName);
				writeUserLog("WIFI名称:" + wifiName);
			} else if("UNKNOWN".equals(networkType)) {
				writeLog("网络类型:未知");
				writeUserLog("网络类型:未知");
			} else {
				writeLog("网络类型:" + networkType);
				writeUserLog("网络类型:" + networkType);
			}
			ApnInfo apnInfo = ApnUtil.getCurrentApn(activity.getContentResolver());
			// When no current APN is found, the APN line is left out.
			if (apnInfo != null) {
				writeLog("当前APN名称:" + apnInfo.name);
				writeUserLog("当前APN名称:" + apnInfo.name);
			}
			if (StringUtils.isNotEmpty(cn.brinelin.msm.ui.AppConfig.serverUrl)) {
				try {
					String host = new URI(cn.brinelin.msm.ui.AppConfig.serverUrl).getHost();
					String pingResult = ping(host);
					writeLog("PING " + host + ":" + pingResult);
					writeUserLog("PING " + host + ":" + pingResult);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		} else {
			writeLog("网络状态:false");
			writeUserLog("网络状态:false");
		}
		uiHandler.removeCallbacks(dismissTask);
		// Each sendEmptyMessage number picks a stage in ProgressHandler: 1 app state, 2 installed
		// apps, 3 services, 8 server, 10 homepage, 9 locating.
		if ("all".equals(checkType)) {
			uiHandler.sendEmptyMessage(1);
			DeviceInfo deviceInfo = DeviceInfo.getInstance();
			writeLog("应用状态:");
			writeUserLog("应用状态:");
			writeLog("应用版本号:A426");
			writeUserLog("应用版本号:A426");
			writeLog("手机型号:" + deviceInfo.getModel());
			writeUserLog("手机型号:" + deviceInfo.getModel());
			writeLog("系统版本:" + deviceInfo.getOsVersion());
			writeUserLog("系统版本:" + deviceInfo.getOsVersion());
			// Installed apps and services go only to writeLog, not to the user log.
			final ArrayList<AppInfo> list = getInstalledApps(activity);
			uiHandler.sendEmptyMessage(2);
			writeLog("已安装程序:");
			for (int i = 0, j = list.size(); i < j; i++) {
				writeLog(list.get(i).label.toString());
			}
			uiHandler.sendEmptyMessage(3);
			writeLog("已开启服务:");
			List<ServiceEntry> serviceList = getRunningServices(activity);
			for (int i = 0, j = serviceList.size(); i < j; i++) {
				writeLog(serviceList.get(i).getName());
			}
			uiHandler.sendEmptyMessage(8);
			// A stored config's home URL takes priority over the static serverUrl; if neither
			// exists, no server test is made.
			MSMApplication application = (MSMApplication)activity.getApplication();
			AppConfig appConfig = application.getDbHelper();
			//如果有config里默认配置
			if (appConfig != null) {
				String urlstr = appConfig.getHomeUrl();
				try {
					FileDownloader.download(activity, urlstr);
					writeLog("访问登陆页成功");
					writeUserLog("访问登陆页成功");
				} catch (LogUploadException e) {
					writeLog("访问登陆页失败:" + e.getMessage());
					writeUserLog("访问登陆页失败:" + e.getMessage());
					e.printStackTrace();
				}
			} else if (StringUtils.isNotEmpty(cn.brinelin.msm.ui.AppConfig.serverUrl)) {
				try {
					// useCheckUpdate picks the request: version params to mob/mobile/checkUpdate,
					// otherwise device params to service/v1/register.
					if(cn.brinelin.msm.ui.AppConfig.useCheckUpdate){
						String requestData = AppHelper.buildVersionParams();
						String urlstr = null;
						if (cn.brinelin.msm.ui.AppConfig.serverUrl.endsWith("/")) {
							urlstr = cn.brinelin.msm.ui.AppConfig.serverUrl + "mob/mobile/checkUpdate";
						} else {
							urlstr = cn.brinelin.msm.ui.AppConfig.serverUrl + "/mob/mobile/checkUpdate";
						}
						// The response is ignored; only a thrown exception counts as failure.
						FileDownloader.post(context, urlstr, requestData);
					}else{
						String requestData = AppHelper.buildDeviceParams(context);
						String urlstr = null;
						if (cn.brinelin.msm.ui.AppConfig.serverUrl.endsWith("/")) {
							urlstr = cn.brinelin.msm.ui.AppConfig.serverUrl + "service/v1/register";
						} else {
							urlstr = cn.brinelin.msm.ui.AppConfig.serverUrl + "/service/v1/register";
						}
						FileDownloader.post(context, urlstr, requestData);

					}
					writeLog("访问mana成功");
					writeUserLog("访问mana成功");
				} catch (final Exception e) {
					e.printStackTrace();
					writeLog("访问mana失败:" + e.getMessage());
					writeUserLog("访问mana失败:" + e.getMessage());
				}
			}
			uiHandler.sendEmptyMessage(10);
			try {
				// Tests a fixed external homepage, independent of the configured server.
				FileDownloader.download(activity, "http://www.baidu.com");
				writeLog("访问百度首页成功");
				writeUserLog("访问百度首页成功");
			} catch (LogUploadException e) {
				writeLog("访问百度首页失败:" + e.getMessage());
				writeUserLog("访问百度首页失败:" + e.getMessage());
				e.printStackTrace();
			}
			// Progress shows 100 before location starts; the dialog closes only when
			// GpsLocateCallback sends 5.
			uiHandler.sendEmptyMessage(9);
			activity.runOnUiThread(new GpsLocateTask(this));
		} else {
			// The partial check jumps straight to the finished stage.
			uiHandler.sendEmptyMessage(4);
		}
	
	}

}
