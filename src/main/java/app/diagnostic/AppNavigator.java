package app.diagnostic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import app.bridge.PhonePlugin;

import cn.brinelin.msm.application.MSMApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's state as the self-check reports it (airplane mode, data, Wi-Fi, GPS, cell, network,
 * ping, installed apps, running services), the self-check started from an error dialog, and the
 * app's foreground and background moves.
 */
public class AppNavigator {
	/** The activity whose error dialog started the self-check. */
	static Context context;
	/** Where the self-check's result dialog is shown. */
	static Activity pendingActivity;

	/**
	 * Runs the self-check from an error dialog on its own thread with a progress dialog; mode "all"
	 * also checks the app, the servers and the location. The logs are uploaded to uploadUrl.
	 */
	public static void navigateToApp(Activity activity, String uploadUrl, String mode) {
		context = activity;
		pendingActivity = activity;
		PhonePlugin.prepareCheck(activity, uploadUrl, new ProgressHandler(), new ProgressTicker(), new CancelListener());
		PhonePlugin.logThread = new Thread(new DiagnosticTask(activity, PhonePlugin.getSignalLevel(activity), mode));
		PhonePlugin.logThread.start();
	}

	/**
	 * Shows the user log of a finished check; its button opens the log and uploads the full one.
	 */
	static void onCheckFinished(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("检查结果");
		builder.setMessage(PhonePlugin.readText(PhonePlugin.userLogFile));
		builder.setPositiveButton("查看并上传日志", new OpenLogListener(builder));
		builder.setNegativeButton("关闭", null);
		builder.show();
	}

	public static void onForeground() {
		MSMApplication.setForegroundFlag(true);
	}

	public static void onBackground() {
		MSMApplication.setForegroundFlag(false);
	}

	public static boolean isAirplaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Whether the mobile-data switch is on.
	 */
	public static boolean isDataEnabled(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (Build.VERSION.SDK_INT >= 26 && manager != null) {
			try {
				return manager.isDataEnabled();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 1) != 0;
	}

	public static boolean isWifiEnabled(Context context) {
		WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return manager != null && manager.isWifiEnabled();
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * The operator and the serving cell, e.g. "46000,LAC:4153,CID:28515"; "未知" when unknown.
	 */
	public static String getCellInfo(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager == null) {
			return "未知";
		}
		StringBuilder info = new StringBuilder(String.valueOf(manager.getNetworkOperator()));
		try {
			CellLocation location = manager.getCellLocation();
			if (location instanceof GsmCellLocation) {
				GsmCellLocation gsm = (GsmCellLocation) location;
				info.append(",LAC:").append(gsm.getLac()).append(",CID:").append(gsm.getCid());
			} else if (location instanceof CdmaCellLocation) {
				CdmaCellLocation cdma = (CdmaCellLocation) location;
				info.append(",SID:").append(cdma.getSystemId()).append(",NID:").append(cdma.getNetworkId())
						.append(",BID:").append(cdma.getBaseStationId());
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return info.length() > 0 ? info.toString() : "未知";
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * "wifi", the mobile network's kind (e.g. "LTE"), or "UNKNOWN".
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null) {
			return "UNKNOWN";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String subtype = info.getSubtypeName();
		return subtype != null && subtype.length() > 0 && !"UNKNOWN".equalsIgnoreCase(subtype) ? subtype : "UNKNOWN";
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager != null ? manager.getActiveNetworkInfo() : null;
	}

	public static String getWifiName(Context context) {
		WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager != null ? manager.getConnectionInfo() : null;
		return info != null ? info.getSSID() : "";
	}

	/**
	 * Pings the host three times and returns ping's summary, or why it could not run.
	 */
	public static String ping(String host) {
		if (host == null) {
			return "无主机";
		}
		try {
			Process process = new ProcessBuilder("ping", "-c", "3", "-w", "5", host).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			StringBuilder summary = new StringBuilder();
			String line;
			boolean statistics = false;
			while ((line = reader.readLine()) != null) {
				statistics |= line.contains("statistics");
				if (statistics) {
					summary.append(line).append(' ');
				}
			}
			reader.close();
			int status = process.waitFor();
			if (summary.length() == 0) {
				return status == 0 ? "成功" : "失败";
			}
			return summary.toString().trim();
		} catch (Exception e) {
			return "失败:" + e.getMessage();
		}
	}

	public static ArrayList<AppInfo> getInstalledApps(Context context) {
		PackageManager manager = context.getPackageManager();
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		for (PackageInfo info : manager.getInstalledPackages(0)) {
			CharSequence label = info.applicationInfo != null ? info.applicationInfo.loadLabel(manager) : info.packageName;
			apps.add(new AppInfo(label));
		}
		return apps;
	}

	public static List<ServiceEntry> getRunningServices(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ServiceEntry> services = new ArrayList<ServiceEntry>();
		if (manager == null) {
			return services;
		}
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(100)) {
			services.add(new ServiceEntry(info.service.getClassName()));
		}
		return services;
	}
}
