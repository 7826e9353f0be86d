/*
 * Gathers device, network and app identity values and serves them through getters from one shared
 * instance. init(Context) must run first: it reads screen size, density, telephony ids, carrier,
 * network type, Wi-Fi MAC and a local IPv4 address, copies app settings from AppConfig and sets
 * the initialized flag. Until then the stored getters return null or 0. Model, OS version and app
 * id are read live on every call instead.
 */
package cn.brinelin.msm.application;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

import app.diagnostic.ActivityResultHandler;
import util.StringUtils;
import cn.brinelin.msm.location.CacheProperties;
import cn.brinelin.msm.ui.AppConfig;

public class DeviceInfo {
	/**
	 * Set only at the very end of init, so isInitialized stays false if any earlier step throws.
	 */
	private boolean initialized = false;
	private String deviceId;
	private int screenWidth;
	private int screenHeight;
	private String densityBucket;
	private String imsi;
	private String simSerial;
	private String carrier;
	/**
	 * Set by init to the local IPv4 address when one is found; setCustom can also change it.
	 */
	private String custom;
	/**
	 * Set by init to the first five characters of the IMSI.
	 */
	private String extra;
	private String networkType;
	private String macAddress;
	private String serverAddress;
	private String appName;
	private String appChannel;
	private String clientType;
	private Context context;
	private static DeviceInfo instance;
	
	public static synchronized DeviceInfo getInstance(){
		if(instance == null){
			instance = new DeviceInfo();
		}
		return instance;
	}
	public void init(Context context){
		this.context = context;
		// Only a non-empty address overwrites custom, so a value set earlier survives when no
		// address is found.
		String ip = DeviceInfo.getLocalIpAddress();
		if(StringUtils.isNotEmpty(ip))
			setCustom(ip);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		CacheProperties.saveScreenWidth(context, screenWidth);
		CacheProperties.saveScreenHeight(context, screenHeight);
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int density = metrics.densityDpi;
		// Maps densityDpi to a bucket name by range: below 140 ldpi, 140 to 189 mdpi, 190 to 279
		// hdpi, 280 to 399 xhdpi, 400 to 599 xxhdpi, 600 and up xxxhdpi; e.g. 320 dpi gives xhdpi.
		if (density < 140) {
			densityBucket = "ldpi";
		} else if (density >= 140 && density < 190) {
			densityBucket = "mdpi";
		} else if (density >= 190 && density < 280) {
			densityBucket = "hdpi";
		} else if (density >= 280 && density < 400) {
			densityBucket = "xhdpi";
		} else if (density >= 400 && density < 600) {
			densityBucket = "xxhdpi";
		} else if (density >= 600) {
			densityBucket = "xxxhdpi";
		} else {
			densityBucket = "xxhdpi";
		}

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();
		simSerial = telephonyManager.getSimSerialNumber();
		imsi = telephonyManager.getSubscriberId();
		// Carrier comes from the IMSI prefix: 46000 or 46002 give CM, 46001 CU, 46003 CT, anything
		// else NONE; with no IMSI, carrier and extra stay null. E.g. an IMSI starting 46001 sets
		// carrier CU and extra 46001.
		if (StringUtils.isNotEmpty(imsi)) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002"))
			{
				carrier = "CM";// 中国移动
			} else if (imsi.startsWith("46001")) {
				carrier = "CU";// 中国联通
			} else if (imsi.startsWith("46003")) {
				carrier = "CT";// 中国电信
			} else {
				carrier = "NONE";
			}
			setExtra(imsi.substring(0, 5));
		}
		
		networkType = detectNetworkType();/* Check if network is WiFi or mobile */
		macAddress = getWifiMacAddress(context);
		// App name takes AppConfig.appPrefix, while app channel takes AppConfig.appName.
		appName = AppConfig.appPrefix;
		appChannel = AppConfig.appName;
		clientType = "A426";
		serverAddress = AppConfig.serverUrl;
		initialized = true;
	}
	
	
	/**
	 * Returns wifi, 2g or 3g for the listed mobile subtypes, UNKNOWN for any other mobile subtype
	 * such as LTE, and null when there is no active network or it is neither Wi-Fi nor mobile.
	 */
	private String detectNetworkType(){
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if (networkInfo == null){
			return null;
		}
		String type = networkInfo.getTypeName();
		if (type.equalsIgnoreCase("WIFI")) {
			return "wifi";
		} else if (type.equalsIgnoreCase("MOBILE")) {
			int subtype = networkInfo.getSubtype();
			if (subtype == TelephonyManager.NETWORK_TYPE_GPRS) {
				return "2g";
			} else if (subtype == TelephonyManager.NETWORK_TYPE_EDGE) {
				return "2g";
			} else if (subtype == TelephonyManager.NETWORK_TYPE_HSDPA) {
				return "3g";
			} else if (subtype == TelephonyManager.NETWORK_TYPE_HSPA) {
				return "3g";
			} else if (subtype == TelephonyManager.NETWORK_TYPE_UMTS) {
				return "3g";
			} else if (subtype == TelephonyManager.NETWORK_TYPE_HSUPA) {
				return "3g";
			} else if (subtype == TelephonyManager.NETWORK_TYPE_CDMA) {
				return "2g";
			} else if (subtype == TelephonyManager.NETWORK_TYPE_1xRTT) {
				return "2g";
			} else if (subtype == TelephonyManager.NETWORK_TYPE_EVDO_0) {
				return "3g";
			} else if (subtype == TelephonyManager.NETWORK_TYPE_EVDO_A) {
				return "3g";
			} else if (subtype == TelephonyManager.NETWORK_TYPE_IDEN) {
				return "3g";
			} else {
				return "UNKNOWN";
			}
		}
		return null;
	}

	/* Check if init() method was called */
	public boolean isInitialized(){
		return initialized;
	}
	
	/**
	 * Returns null when the Wi-Fi service or its connection info is missing; otherwise logs and
	 * returns the reported MAC address.
	 */
	private static String getWifiMacAddress(Context context){
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiMgr == null){
			return null;
		}
		WifiInfo info = wifiMgr.getConnectionInfo();
		if (info == null){
			return null;
		}
		String macAddress = info.getMacAddress();	
		String str = "Mac address(wifi): " + macAddress;
		Log.i("PhoneInfo", str);
		return macAddress;
	}
	
	public String getModel(){
		return android.os.Build.MODEL;
	}
	
	public String getOsVersion(){
		return android.os.Build.VERSION.RELEASE;
	}

	public String getCarrier() {
		return carrier;
	}

	public String getImsi() {
		return imsi;
	}

	public String getSimSerial() {
		return simSerial;
	}
	public String getDeviceId(){
		return deviceId;
	}
	
	/**
	 * Read from ActivityResultHandler on each call rather than stored by init.
	 */
	public String getAppId(){
		return ActivityResultHandler.getId();
	}
	
	public String getMacAddress(){
		return macAddress;
	}
	
	public int getScreenWidth(){
		return screenWidth;
	}
	
	public int getScreenHeight(){
		return screenHeight;
	}
	
	/**
	 * Width then height joined by x, e.g. 720 and 1280 give 720x1280; both are 0 before init.
	 */
	public String getScreenSize(){
		return screenWidth + "x" + screenHeight;
	}
	
	public String getDensityBucket(){
		return densityBucket;
	}
	
	public String getAppName(){
		return this.appName;
	}

	public String getAppChannel(){
		return this.appChannel;
	}
	public String getClientType(){
		return clientType;
	}
	/**
	 * Walks every network interface and returns the first address that is neither loopback nor
	 * non-IPv4; returns null when none exists or the interfaces can't be listed.
	 */
	public static String getLocalIpAddress() { 
	       try { 
	            for (Enumeration<NetworkInterface> mEnumeration = NetworkInterface.getNetworkInterfaces(); mEnumeration.hasMoreElements();) { 
	                  NetworkInterface intf = mEnumeration.nextElement(); 
	                  for (Enumeration<InetAddress> enumIPAddr = intf.getInetAddresses(); enumIPAddr.hasMoreElements();) { 
	                      InetAddress inetAddress = enumIPAddr.nextElement(); 
	                      if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())){
	                    	  return inetAddress.getHostAddress().toString(); 
	                      }
	                  } 
	            } 
	        } catch (SocketException e) { 
	    Log.i("Tag", "WifiPreference IpAddress---error-" + e.toString()); 
	  } 
	     return null; 
	   }
	public void setCustom(String custom) {
		this.custom = custom;
	}
	public String getCustom() {
		return custom;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getNetworkType(){
		return networkType;
	}
}
