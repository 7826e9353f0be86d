/*
 * Builds the app's file-system locations and the XML request bodies it sends. The directory
 * methods join the context's files dir, the MSMApplication channel and, where set,
 * AppConfig.appName. getStorageDir instead places shared folders under an iMAG/<package> tree and
 * creates them. Each build*Params method creates a ParamsFactory document with one identity root,
 * adds every child element first, and then fills in text only for the values that are present.
 * Device details come from the DeviceInfo singleton and app identity from AppConfig static fields,
 * which must already be set when these methods are called.
 */
package app.diagnostic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.brinelin.msm.application.DeviceInfo;
import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.ui.AppConfig;

import xml.ParamsFactory;
import xml.XmlDocument;
import xml.XmlElement;

import java.io.File;

import util.StringUtils;

public class AppHelper {
	/**
	 * The result always ends with a slash so callers can append a file name. For example, files
	 * dir /f, channel c1 and appName demo give /f/c1/res/demo/, and an empty appName gives
	 * /f/c1/res/. The application context must be an MSMApplication, or the cast throws
	 * ClassCastException.
	 */
	public static String getResDir(Context context) {
		File f = context.getFilesDir();
		String channel = ((MSMApplication) context.getApplicationContext())
				.getChannel();
		String resDir = null;
		if (StringUtils.isNotEmpty(AppConfig.appName)) {
			Log.i("Constants.APP_CODE", AppConfig.appName);
			resDir = f.getAbsolutePath() + "/" + channel + "/res/"
					+ AppConfig.appName + "/";
		} else {
			resDir = f.getAbsolutePath() + "/" + channel + "/res/";
		}
		return resDir;
	}

	/**
	 * Same layout as getResDir but under config/. getResXmlFile and deleteResXml append res.xml to
	 * this value, so both rely on its trailing slash.
	 */
	public static String getConfigDir(Context context) {
		File f = context.getFilesDir();
		String channel = ((MSMApplication) context.getApplicationContext())
				.getChannel();
		if (StringUtils.isNotEmpty(AppConfig.appName)) {
			return f.getAbsolutePath() + "/" + channel + "/config/"
					+ AppConfig.appName + "/";
		} else {
			return f.getAbsolutePath() + "/" + channel + "/config/";
		}
	}

	/**
	 * Unlike the res and config paths, the cache path never includes appName, so every app name in
	 * one channel shares it. None of these three methods creates the directory.
	 */
	public static String getCacheDir(Context context) {
		File f = context.getFilesDir();
		String channel = ((MSMApplication) context.getApplicationContext())
				.getChannel();
		return f.getAbsolutePath() + "/" + channel + "/cache/";
	}

	// 获取存储目录，不存在时创建
	public static String getStorageDir(String dir, Context context) {
		// The dir argument becomes one path segment, so with package p and dir apk the result ends
		// in /iMAG/p/apk. Unlike the res and config helpers, the returned path has no trailing
		// slash.
		File file = null;
		// 外部存储不可用时使用数据目录
		if (!ActivityResultHandler.isExternalStorageAvailable()) {
			file = new File(Environment.getDataDirectory().getAbsolutePath()
					+ "/iMAG/" + context.getPackageName() + "/" + dir);
		} else {
			file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/iMAG/" + context.getPackageName()
					+ "/" + dir);
		}
		// mkdirs also creates the missing iMAG and package parents. Its result is not consulted,
		// so the path is returned whether or not creation succeeded.
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	public static String getApkDir(Context context) {
		return getStorageDir("apk", context);
	}

	public static String getAttachmentDir(Context context) {
		// The folder chosen in the folder browser, if any.
		String chosen = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("attachmentpath", "");
		// A stored attachmentpath is returned exactly as saved, without being created or checked.
		// Only when it is empty or absent does the method fall back to the created attachment
		// storage directory.
		if (StringUtils.isNotEmpty(chosen)) {
			return chosen;
		}
		return getStorageDir("attachment", context);
	}

	public static String getAppsDir(Context context) {
		return getStorageDir("apps", context);
	}

	/**
	 * Returns null instead of a File when res.xml is absent, so callers must check before reading.
	 */
	public static File getResXmlFile(Context context) {
		String dir = getConfigDir(context);
		File file = new File(dir + "res.xml");
		if (!file.exists()) {
			return null;
		}
		return file;
	}

	public static void deleteResXml(Context context) {
		String dir = getConfigDir(context);
		File file = new File(dir + "res.xml");
		// When the file does not exist nothing happens, and the delete result is not returned, so
		// callers cannot tell whether removal succeeded.
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * The smallest identity payload: codes, platform and versions only, with no device data. Here
	 * eCode comes from AppConfig.appPrefix, while the login and auth builders take it from the
	 * caller.
	 */
	public static String buildVersionParams() {
		XmlDocument doc = ParamsFactory.createDocument();
		// Elements are created before any text is added, so their output order follows this
		// creation order, not the order in which text is filled in.
		XmlElement eleIdentity = doc.addElement("identity");
		XmlElement eleECode = eleIdentity.addElement("eCode");
		XmlElement eleAppCode = eleIdentity.addElement("appCode");
		XmlElement elePlatform = eleIdentity.addElement("platform");
		XmlElement eleVersionCode = eleIdentity.addElement("versionCode");
		XmlElement eleClientVersionCode = eleIdentity
				.addElement("clientVersionCode");
		eleECode.addText(AppConfig.appPrefix);
		eleAppCode.addText(AppConfig.appName);
		elePlatform.addText("android");
		eleVersionCode.addText("A426");
		// clientVersionCode is always present as an element; only its text depends on
		// AppConfig.appVersion being non-empty.
		if (StringUtils.isNotEmpty(AppConfig.appVersion))
			eleClientVersionCode.addText(AppConfig.appVersion);
		return doc.asXml();
	}

    /**
     * Describes the device as well as the app. Every element is created even when its value is
     * missing, so a field with no data is left empty rather than dropped.
     */
    public static String buildDeviceParams(Context mContext) {
        XmlDocument doc = ParamsFactory.createDocument();
        DeviceInfo info = DeviceInfo.getInstance();
        XmlElement eleIdentity = doc.addElement("identity");
        XmlElement deviceId = eleIdentity.addElement("deviceId");
        XmlElement platform = eleIdentity.addElement("platform");
        XmlElement eCode = eleIdentity.addElement("eCode");
        XmlElement appCode = eleIdentity.addElement("appCode");
        XmlElement versionCode = eleIdentity.addElement("versionCode");
        XmlElement model = eleIdentity.addElement("model");
        XmlElement sdk = eleIdentity.addElement("sdk");
        XmlElement density = eleIdentity.addElement("density");
        XmlElement screenSize = eleIdentity.addElement("screenSize");
        XmlElement imei = eleIdentity.addElement("imei");
        XmlElement imsi = eleIdentity.addElement("imsi");
        XmlElement mac = eleIdentity.addElement("mac");
        XmlElement operator = eleIdentity.addElement("operator");
        XmlElement networkType = eleIdentity.addElement("network");
        XmlElement clientVersionCode = eleIdentity.addElement("clientVersionCode");
        XmlElement eleOffline = eleIdentity.addElement("offline");
        // offline carries AppConfig.autoLogin as the text true or false.
        eleOffline.addText(String.valueOf(AppConfig.autoLogin));
        eCode.addText(AppConfig.appPrefix);
        appCode.addText(AppConfig.appName);
        platform.addText("android");
        versionCode.addText("A426");
        if (StringUtils.isNotEmpty(info.getAppId()))
            deviceId.addText(info.getAppId());
        if (StringUtils.isNotEmpty(info.getModel()))
            model.addText(info.getModel());
        if (StringUtils.isNotEmpty(info.getOsVersion()))
            sdk.addText(info.getOsVersion());
        if (StringUtils.isNotEmpty(info.getDensityBucket()))
            density.addText(info.getDensityBucket());
        // screenSize is written without a check, unlike the neighbouring device fields.
        screenSize.addText(info.getScreenSize());
        if (StringUtils.isNotEmpty(info.getDeviceId()))
            imei.addText(info.getDeviceId());
        if (StringUtils.isNotEmpty(info.getImsi()))
            imsi.addText(info.getImsi());

        // mac is tested only for null, so an empty string is still added as text, while the other
        // device fields skip empty values.
        if (info.getMacAddress() != null)
            mac.addText(info.getMacAddress());

        if (StringUtils.isNotEmpty(info.getCarrier()))
            operator.addText(info.getCarrier());
        if (StringUtils.isNotEmpty(info.getNetworkType()))
            networkType.addText(info.getNetworkType());
        if (StringUtils.isNotEmpty(AppConfig.appVersion))
            clientVersionCode.addText(AppConfig.appVersion);
        return doc.asXml();
    }

	/**
	 * Carries the same device fields as buildDeviceParams plus the caller's credentials. eCode is
	 * the eCodeValue argument, written without a check. appCode is filled late but still appears
	 * in its creation position, after clientVersionCode.
	 */
	public static String buildLoginParams(Context context, String eCodeValue,
			String keyValue, String usernameValue) {
		XmlDocument doc = ParamsFactory.createDocument();
		DeviceInfo info = DeviceInfo.getInstance();
		XmlElement eleIdentity = doc.addElement("identity");
		XmlElement deviceId = eleIdentity.addElement("deviceId");
		XmlElement platform = eleIdentity.addElement("platform");
		XmlElement eCode = eleIdentity.addElement("eCode");
		XmlElement versionCode = eleIdentity.addElement("versionCode");
		XmlElement model = eleIdentity.addElement("model");
		XmlElement sdk = eleIdentity.addElement("sdk");
		XmlElement density = eleIdentity.addElement("density");
		XmlElement screenSize = eleIdentity.addElement("screenSize");
		XmlElement imei = eleIdentity.addElement("imei");
		XmlElement imsi = eleIdentity.addElement("imsi");
		XmlElement mac = eleIdentity.addElement("mac");
		XmlElement operator = eleIdentity.addElement("operator");
		XmlElement networkType = eleIdentity.addElement("network");
		XmlElement clientVersionCode = eleIdentity.addElement("clientVersionCode");
		XmlElement appCode = eleIdentity.addElement("appCode");
		XmlElement key = eleIdentity.addElement("key");
		XmlElement eleOffline = eleIdentity.addElement("offline");
		XmlElement username = eleIdentity.addElement("username");
		eleOffline.addText(String.valueOf(AppConfig.autoLogin));
		eCode.addText(eCodeValue);
		platform.addText("android");
		versionCode.addText("A426");
		if (StringUtils.isNotEmpty(info.getAppId()))
			deviceId.addText(info.getAppId());
		if (StringUtils.isNotEmpty(info.getModel()))
			model.addText(info.getModel());
		if (StringUtils.isNotEmpty(info.getOsVersion()))
			sdk.addText(info.getOsVersion());
		if (StringUtils.isNotEmpty(info.getDensityBucket()))
			density.addText(info.getDensityBucket());
		screenSize.addText(info.getScreenSize());
		if (StringUtils.isNotEmpty(info.getDeviceId()))
			imei.addText(info.getDeviceId());
		if (StringUtils.isNotEmpty(info.getImsi()))
			imsi.addText(info.getImsi());

		if (info.getMacAddress() != null)
			mac.addText(info.getMacAddress());

		if (StringUtils.isNotEmpty(info.getCarrier()))
			operator.addText(info.getCarrier());
		if (StringUtils.isNotEmpty(info.getNetworkType()))
			networkType.addText(info.getNetworkType());
		if (StringUtils.isNotEmpty(AppConfig.appVersion))
			clientVersionCode.addText(AppConfig.appVersion);
		// The key goes in as CDATA, so characters such as < or & in it need no escaping; an empty
		// key leaves the element empty.
		if (StringUtils.isNotEmpty(keyValue))
			key.addCData(keyValue);
		if (StringUtils.isNotEmpty(AppConfig.appName))
			appCode.addText(AppConfig.appName);
		if (StringUtils.isNotEmpty(usernameValue))
			username.addText(usernameValue);
		return doc.asXml();
	}

	/**
	 * Matches buildLoginParams except that it has no username element and skips the eCode text
	 * when eCodeValue is empty.
	 */
	public static String buildAuthParams(Context context, String eCodeValue,
			String keyValue) {
		XmlDocument doc = ParamsFactory.createDocument();
		DeviceInfo info = DeviceInfo.getInstance();
		XmlElement eleIdentity = doc.addElement("identity");
		XmlElement deviceId = eleIdentity.addElement("deviceId");
		XmlElement platform = eleIdentity.addElement("platform");
		XmlElement eCode = eleIdentity.addElement("eCode");
		XmlElement versionCode = eleIdentity.addElement("versionCode");
		XmlElement model = eleIdentity.addElement("model");
		XmlElement sdk = eleIdentity.addElement("sdk");
		XmlElement density = eleIdentity.addElement("density");
		XmlElement screenSize = eleIdentity.addElement("screenSize");
		XmlElement imei = eleIdentity.addElement("imei");
		XmlElement imsi = eleIdentity.addElement("imsi");
		XmlElement mac = eleIdentity.addElement("mac");
		XmlElement operator = eleIdentity.addElement("operator");
		XmlElement networkType = eleIdentity.addElement("network");
		XmlElement clientVersionCode = eleIdentity.addElement("clientVersionCode");
		XmlElement appCode = eleIdentity.addElement("appCode");
		XmlElement key = eleIdentity.addElement("key");
		XmlElement eleOffline = eleIdentity.addElement("offline");
		eleOffline.addText(String.valueOf(AppConfig.autoLogin));

		if (StringUtils.isNotEmpty(eCodeValue))
			eCode.addText(eCodeValue);

		platform.addText("android");
		if (StringUtils.isNotEmpty("A426"))
			versionCode.addText("A426");
		if (StringUtils.isNotEmpty(info.getAppId()))
			deviceId.addText(info.getAppId());
		if (StringUtils.isNotEmpty(info.getModel()))
			model.addText(info.getModel());
		if (StringUtils.isNotEmpty(info.getOsVersion()))
			sdk.addText(info.getOsVersion());
		if (StringUtils.isNotEmpty(info.getDensityBucket()))
			density.addText(info.getDensityBucket());
		screenSize.addText(info.getScreenSize());

		if (StringUtils.isNotEmpty(info.getDeviceId()))
			imei.addText(info.getDeviceId());
		if (StringUtils.isNotEmpty(info.getImsi()))
			imsi.addText(info.getImsi());
		if (info.getMacAddress() != null)
			mac.addText(info.getMacAddress());

		if (StringUtils.isNotEmpty(info.getCarrier()))
			operator.addText(info.getCarrier());
		if (StringUtils.isNotEmpty(info.getNetworkType()))
			networkType.addText(info.getNetworkType());
		if (StringUtils.isNotEmpty(AppConfig.appVersion))
			clientVersionCode.addText(AppConfig.appVersion);
		if (StringUtils.isNotEmpty(keyValue))
			key.addCData(keyValue);
		if (StringUtils.isNotEmpty(AppConfig.appName))
			appCode.addText(AppConfig.appName);
		return doc.asXml();
	}

	/**
	 * Reports push-registration data. channel_id and user_id are read from the default shared
	 * preferences, where an unset key yields the empty default and leaves its element empty. As
	 * written, secretKey receives AppConfig.province and apiKey receives AppConfig.city.
	 */
	public static String buildAppInfoParams(Context ctx) {
		XmlDocument doc = ParamsFactory.createDocument();
		XmlElement ele = doc.addElement("identity");
		XmlElement deviceId = ele.addElement("deviceId");
		XmlElement eCode = ele.addElement("eCode");
		XmlElement appCode = ele.addElement("appCode");
		XmlElement channalId = ele.addElement("channalId");
		XmlElement deviceUserId = ele.addElement("deviceUserId");
		XmlElement secretKey = ele.addElement("secretKey");
		XmlElement apiKey = ele.addElement("apiKey");
		DeviceInfo info = DeviceInfo.getInstance();
		if (StringUtils.isNotEmpty(info.getAppId()))
			deviceId.addText(info.getAppId());
		if (StringUtils.isNotEmpty(AppConfig.appPrefix))
			eCode.addText(AppConfig.appPrefix);
		if (StringUtils.isNotEmpty(AppConfig.appName))
			appCode.addText(AppConfig.appName);
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		String pushChannelId = p.getString("channel_id", "");
		String pushUserId = p.getString("user_id", "");
		if (StringUtils.isNotEmpty(pushChannelId))
			channalId.addText(pushChannelId);
		if (StringUtils.isNotEmpty(pushUserId))
			deviceUserId.addText(pushUserId);
		if (StringUtils.isNotEmpty(AppConfig.province))
			secretKey.addText(AppConfig.province);
		if (StringUtils.isNotEmpty(AppConfig.city))
			apiKey.addText(AppConfig.city);

		return doc.asXml();

	}

	/**
	 * Has the same fields as buildAppInfoParams plus username, but eCode comes from p_eCode
	 * instead of AppConfig.appPrefix.
	 */
	public static String buildChannelParams(Context ctx, String p_eCode,
			String p_username) {
		XmlDocument doc = ParamsFactory.createDocument();
		XmlElement ele = doc.addElement("identity");
		XmlElement deviceId = ele.addElement("deviceId");
		XmlElement eCode = ele.addElement("eCode");
		XmlElement appCode = ele.addElement("appCode");
		XmlElement channalId = ele.addElement("channalId");
		XmlElement deviceUserId = ele.addElement("deviceUserId");
		XmlElement secretKey = ele.addElement("secretKey");
		XmlElement apiKey = ele.addElement("apiKey");
		XmlElement eleUserName = ele.addElement("username");
		DeviceInfo info = DeviceInfo.getInstance();
		if (StringUtils.isNotEmpty(info.getAppId()))
			deviceId.addText(info.getAppId());
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// These keys are read from the default preferences, not from the config preferences that
		// getAttachmentDir reads.
		String pushChannelId = p.getString("channel_id", "");
		String pushUserId = p.getString("user_id", "");
		if (StringUtils.isNotEmpty(p_eCode))
			eCode.addText(p_eCode);
		if (StringUtils.isNotEmpty(AppConfig.appName))
			appCode.addText(AppConfig.appName);
		if (StringUtils.isNotEmpty(pushChannelId))
			channalId.addText(pushChannelId);
		if (StringUtils.isNotEmpty(pushUserId))
			deviceUserId.addText(pushUserId);
		if (StringUtils.isNotEmpty(AppConfig.province))
			secretKey.addText(AppConfig.province);
		if (StringUtils.isNotEmpty(AppConfig.city))
			apiKey.addText(AppConfig.city);
		if (StringUtils.isNotEmpty(p_username))
			eleUserName.addText(p_username);
		return doc.asXml();
	}
}
