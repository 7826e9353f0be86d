package app.diagnostic;

import static app.diagnostic.DiagnosticManager.*;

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

/**
 * This runs the full diagnostic off the UI thread. Every dialog update goes through
 * progressHandler messages, never directly.
 */
final class DiagnosticTask implements Runnable{

	final Activity activity;
	final int signalStrength;
	final String checkType;
	DiagnosticTask(Activity activity,int signalStrength,String checkType){
		this.activity = activity;
		this.signalStrength = signalStrength;
		this.checkType = checkType;
	}
	@Override
	public void run() {
		// The ticker animates the bar while the phone-state checks run. It stops before the staged
		// messages take over.
		progressHandler.post(progressTicker);
		writeFileLog(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss:SSS") + "-------------");
		writeFileLog("手机状态:");
		printLog("手机状态:");
		boolean isAirplaneMode = isAirplaneMode(activity);
		writeFileLog("飞行模式:" + isAirplaneMode);
		printLog("飞行模式:" + isAirplaneMode);
		boolean isMobileData = isMobileDataEnabled(activity);
		writeFileLog("数据开关:" + isMobileData);
		printLog("数据开关:" + isMobileData);
		boolean isWifiEnabled = isWifiEnabled(activity);
		writeFileLog("wifi开关:" + isWifiEnabled);
		printLog("wifi开关:" + isWifiEnabled);
		boolean isGps = isGpsEnabled(activity);
		writeFileLog("GPS状态:" + isGps);
		printLog("GPS状态:" + isGps);
		String baseStationinfo = getBaseStationInfo(activity);
		writeFileLog("基站信息:" + baseStationinfo);
		printLog("基站信息:" + baseStationinfo);
		writeFileLog("信号强度:" + signalStrength);
		printLog("信号强度:" + signalStrength);
		boolean isNetAvalid = isNetworkAvailable(activity);
		if (isNetAvalid) {
			writeFileLog("网络状态:" + isNetAvalid);
			printLog("网络状态:" + isNetAvalid);
			String networkType = getNetworkType(activity);
			if("wifi".equals(networkType)){
				String wifiName = getWifiName(activity);
				writeFileLog("网络类型:wifi");
				printLog("网络类型:wifi");
				writeFileLog("WIFI名称:" + wifiName);
				printLog("WIFI名称:" + wifiName);
			} else if("UNKNOWN".equals(networkType)) {
				writeFileLog("网络类型:未知");
				printLog("网络类型:未知");
			} else {
				writeFileLog("网络类型:" + networkType);
				printLog("网络类型:" + networkType);
			}
			ApnInfo apnInfo = ApnUtil.getCurrentApn(activity.getContentResolver());
			if (apnInfo != null) {
				writeFileLog("当前APN名称:" + apnInfo.name);
				printLog("当前APN名称:" + apnInfo.name);
			}
			// The ping runs only with a configured server URL. A malformed URL is logged to stderr
			// and the ping is skipped.
			if (StringUtils.isNotEmpty(cn.brinelin.msm.ui.AppConfig.serverUrl)) {
				try {
					String host = new URI(cn.brinelin.msm.ui.AppConfig.serverUrl).getHost();
					String pingResult = ping(host);
					writeFileLog("PING " + host + ":" + pingResult);
					printLog("PING " + host + ":" + pingResult);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		} else {
			writeFileLog("网络状态:false");
			printLog("网络状态:false");
		}
		// The ticker has to stop first, or it would overwrite the staged progress values sent
		// below.
		progressHandler.removeCallbacks(progressTicker);
		// Only "all" runs the app, network and location checks. Any other value, including null,
		// ends at message 4 and never triggers the message-5 completion path.
		if ("all".equals(checkType)) {
			progressHandler.sendEmptyMessage(1);
			DeviceInfo deviceInfo = DeviceInfo.getInstance();
			writeFileLog("应用状态:");
			printLog("应用状态:");
			writeFileLog("应用版本号:A426");
			printLog("应用版本号:A426");
			writeFileLog("手机型号:" + deviceInfo.getModel());
			printLog("手机型号:" + deviceInfo.getModel());
			writeFileLog("系统版本:" + deviceInfo.getOsVersion());
			printLog("系统版本:" + deviceInfo.getOsVersion());
			final ArrayList<BluetoothConnection> list = getInstalledApps(activity);
			progressHandler.sendEmptyMessage(2);
			writeFileLog("已安装程序:");
			for (int i = 0, j = list.size(); i < j; i++) {
				writeFileLog(list.get(i).info.toString());
			}
			progressHandler.sendEmptyMessage(3);
			writeFileLog("已开启服务:");
			List<RunningServiceInfo> serviceList = getRunningServices(activity);
			for (int i = 0, j = serviceList.size(); i < j; i++) {
				writeFileLog(serviceList.get(i).getName());
			}
			progressHandler.sendEmptyMessage(8);
			MSMApplication application = (MSMApplication)activity.getApplication();
			AppConfig appConfig = application.getDbHelper();
			//如果有config里默认配置
			if (appConfig != null) {
				String urlstr = appConfig.getHomeUrl();
				try {
					FileDownloader.download(activity, urlstr);
					writeFileLog("访问登陆页成功");
					printLog("访问登陆页成功");
				} catch (LogUploadException e) {
					writeFileLog("访问登陆页失败:" + e.getMessage());
					printLog("访问登陆页失败:" + e.getMessage());
					e.printStackTrace();
				}
			} else if (StringUtils.isNotEmpty(cn.brinelin.msm.ui.AppConfig.serverUrl)) {
				try {
					if(cn.brinelin.msm.ui.AppConfig.useCheckUpdate){
						String requestData = AppHelper.buildVersionParams();
						String urlstr = null;
						// This adds exactly one slash between the server URL and the endpoint
						// path, whether or not the configured URL already ends in one.
						if (cn.brinelin.msm.ui.AppConfig.serverUrl.endsWith("/")) {
							urlstr = cn.brinelin.msm.ui.AppConfig.serverUrl + "mob/mobile/checkUpdate";
						} else {
							urlstr = cn.brinelin.msm.ui.AppConfig.serverUrl + "/mob/mobile/checkUpdate";
						}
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
					writeFileLog("访问mana成功");
					printLog("访问mana成功");
				} catch (final Exception e) {
					e.printStackTrace();
					writeFileLog("访问mana失败:" + e.getMessage());
					printLog("访问mana失败:" + e.getMessage());
				}
			}
			// Progress messages go 1, 2, 3, 8, 10, 9, and their divisors shrink from 6 to 2, so
			// each step takes a bigger share of what remains.
			progressHandler.sendEmptyMessage(10);
			try {
				FileDownloader.download(activity, "http://www.baidu.com");
				writeFileLog("访问百度首页成功");
				printLog("访问百度首页成功");
			} catch (LogUploadException e) {
				writeFileLog("访问百度首页失败:" + e.getMessage());
				printLog("访问百度首页失败:" + e.getMessage());
				e.printStackTrace();
			}
			progressHandler.sendEmptyMessage(9);
			// Locating is started on the UI thread. Completion arrives later through
			// GpsLocateCallback sending message 5.
			activity.runOnUiThread(new GpsLocateTask(this));
		} else {
			progressHandler.sendEmptyMessage(4);
		}
	
	}

}
