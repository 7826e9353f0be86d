package cn.brinelin.msm.ui;

import android.content.Context;
import android.content.SharedPreferences;

import util.StringUtils;

/**
 * 应用配置
 */
public class AppConfig {
	/**
	 * 用户名
	 */
	public static String userAccount = "";
	/**
	 * 服务器地址
	 */
	public static String serverUrl = "http://www.appserver.example";
	/**
	 * 用户token
	 */
	public static String userToken = "";
	/**
	 * 用户姓名
	 */
	public static String userName = "";
	/**
	 * 注册百度的标识
	 */
	public static String baiduTag = "baiduSet";

	/**
	 * 基本URL
	 */
	public static String baseUrl = "http://www.appserver.example";
	/**
	 * The URLs below are built from baseUrl at class initialisation, and again from the saved
	 * server by applySavedServer. Example: baiduUrl becomes baseUrl + "/service/v1/baiduSet".
	 */
	public static String loginUrl = baseUrl + "/service/v1/login";
	public static String userLoginUrl = baseUrl + "/msm/user/login";
	public static String appListUrl = baseUrl + "/msm/other/getAppList";
	public static String registerUrl = baseUrl + "/service/v1/register";
	public static String baiduUrl = baseUrl + "/service/v1/" + baiduTag;

	/**
	 * Takes the server saved by the server settings (prefs "config"), when there is one, into
	 * serverUrl and appName, and builds baseUrl and the URLs above from it.
	 */
	public static void applySavedServer(Context context) {
		SharedPreferences config = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		String server = config.getString("lianyungangmana", null);
		if (StringUtils.isNotEmpty(server)) {
			serverUrl = server;
			appName = config.getString("lianyungangappcode", appName);
			baseUrl = server;
			loginUrl = baseUrl + "/service/v1/login";
			userLoginUrl = baseUrl + "/msm/user/login";
			appListUrl = baseUrl + "/msm/other/getAppList";
			registerUrl = baseUrl + "/service/v1/register";
			baiduUrl = baseUrl + "/service/v1/" + baiduTag;
		}
	}

	/**
	 * 设备id
	 */
	public static String deviceId = "";
	/**
	 * 推送token
	 */
	public static String pushToken = "";
	/**
	 * 应用前缀
	 */
	public static String appPrefix = "demo";
	/**
	 * 应用名称
	 */
	public static String appName = "demo-client";
	/**
	 * 包名
	 */
	public static String packageName = appName;
	/**
	 * 应用版本
	 */
	public static String appVersion = "1.0.3";
	/**
	 * JS页面调试
	 */
	public static boolean debugMode = false;
	/**
	 * 运行日志
	 */
	public static boolean logEnabled = true;
	/**
	 * 是否启用缓存
	 */
	public static boolean cacheEnabled = true;
	/**
	 * 城市和省份
	 */
	public static String city = "";
	public static String province = "";
	/**
	 * 地址
	 */
	public static String address = "";
	/**
	 * 手机号码
	 */
	public static String mobile = "";
	/**
	 * 版本号
	 */
	public static String svnRevision = "$Rev: 5076 $";
	/**
	 * 自动登录
	 */
	public static boolean autoLogin = true;

	/**
	 * 离线模式
	 */
	public static boolean offlineMode = false;

	/**
	 * 是否启用推送
	 */
	public static boolean pushEnabled = true;

	/**
	 * 是否允许分享
	 */
	public static boolean shareEnabled = true;

	/**
	 * Whether the diagnostic check calls the update service instead of device registration.
	 */
	public static boolean useCheckUpdate = false;

	/**
	 * Page reported with network errors at login.
	 */
	public static String errorPage = "";
}
