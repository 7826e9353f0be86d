/*
 * Exposes phone, device and app features to Rhino scripts as the script class "Phone". Most
 * methods are static, using Rhino's varargs signature (context, this object, args, function). Each
 * one unwraps the page's AppUi from the object passed as scope, branches on how many arguments the
 * script gave and of what type, and then hands off to a helper inherited from PhonePlugin or
 * builds another script widget through WidgetUtil. Instance methods with typed parameters use the
 * inherited activity and pageContext fields instead. Asynchronous features store a callback holder
 * on AppUi before they launch, so the later result can reach the script's functions. Most calls
 * return the this object, so scripts can chain them.
 */
package cn.brinelin.msm.javascript;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.bridge.ContactsHelper;
import app.bridge.LocalStorage;
import app.bridge.PhonePlugin;
import app.bridge.ScriptContact;
import app.bridge.ScriptWifiInfo;
import app.bridge.SessionStorage;

import app.diagnostic.ActivityResultHandler;
import app.diagnostic.ActivityStack;
import app.diagnostic.AppHelper;
import app.diagnostic.AppUpdater;
import app.diagnostic.DateFormatter;
import app.diagnostic.FileChooser;
import app.diagnostic.FileDownloader;
import app.diagnostic.FileLogger;
import app.diagnostic.WidgetUtil;

import files.FileUtils;

import cn.brinelin.msm.android.AboutActivity;
import cn.brinelin.msm.android.Main;
import cn.brinelin.msm.android.SettingActivity;
import cn.brinelin.msm.android.VideoActivity;
import cn.brinelin.msm.application.DeviceInfo;
import cn.brinelin.msm.application.FileBrowser;
import cn.brinelin.msm.application.FolderBrowser;
import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.ui.AppConfig;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.TextInput;
import cn.brinelin.msm.ui.TextInputField;

import crash.LogUploadException;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.commons.codec.digest.DigestUtils;

import util.StringUtils;

/**
 * Script-visible methods follow Rhino's jsFunction_ prefix convention: each name after the prefix
 * is what scripts call.
 */
public class JsPhone extends PhonePlugin {

	/**
	 * Holds the result of the latest queryCallRecords call. queryCallRecords resets it, and the
	 * inner handler replaces it with an array holding one entry per cursor row.
	 */
	NativeArray callRecords;
	
	@Override
	public String getClassName() {
		return "Phone";
	}

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	/**
	 * Calls init on the DeviceInfo singleton before reading it, so the values come from the
	 * current activity. The result is a NativeArray carrying named properties, which scripts read
	 * like an object. The script keys do not always match the getter names (deviceId comes from
	 * getAppId, imei from getDeviceId, ip from getCustom), so only rename a key together with the
	 * scripts that read it.
	 */
	public NativeArray jsFunction_info() {
		DeviceInfo.getInstance().init(activity);
		DeviceInfo info = DeviceInfo.getInstance();
		NativeArray obj = new NativeArray(0L);
		ScriptableObject.putProperty(obj, "platform", "android");
		ScriptableObject.putProperty(obj, "sdk", info.getOsVersion());
		ScriptableObject.putProperty(obj, "model", info.getModel());
		ScriptableObject.putProperty(obj, "density", info.getDensityBucket());
		ScriptableObject.putProperty(obj, "screenSize", info.getScreenSize());
		ScriptableObject.putProperty(obj, "screenWidth", info.getScreenWidth());
		ScriptableObject.putProperty(obj, "screenHeight", info.getScreenHeight());
		ScriptableObject.putProperty(obj, "deviceId", info.getAppId());
		ScriptableObject.putProperty(obj, "imei", info.getDeviceId());
		ScriptableObject.putProperty(obj, "imsi", info.getImsi());// 唯一标识SIM卡
		ScriptableObject.putProperty(obj, "iccid", info.getSimSerial());
		ScriptableObject.putProperty(obj, "mac", info.getMacAddress());
		ScriptableObject.putProperty(obj, "operator", info.getCarrier());
		ScriptableObject.putProperty(obj, "eCode", info.getAppName());
		ScriptableObject.putProperty(obj, "appCode", info.getAppChannel());
		ScriptableObject.putProperty(obj, "versionCode", info.getClientType());
		ScriptableObject.putProperty(obj, "network", info.getNetworkType());
		ScriptableObject.putProperty(obj, "ip", info.getCustom());
		ScriptableObject.putProperty(obj, "clientVersionCode", AppConfig.appVersion);
		return obj;
	}

	/**
	 * Dispatches on argument shape. One argument dials the number with no options, and two
	 * arguments pass the second as options only if it is a script object. Any other shape, such as
	 * a string as the second argument, does nothing.
	 */
	public static Object jsFunction_call(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		if (args.length == 1) {
			callNumber(appUi.getActivity(), String.valueOf(args[0]), null);
		} else if (args.length == 2 && args[1] instanceof NativeObject) {
			callNumber(appUi.getActivity(), String.valueOf(args[0]), (NativeObject) args[1]);
		}
		return scope;
	}

	/**
	 * Follows the same dispatch as call. Other argument shapes are ignored without error.
	 */
	public static Object jsFunction_sms(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		if (args.length == 1) {
			sendSms(appUi.getActivity(), String.valueOf(args[0]), null);
		} else if (args.length == 2 && args[1] instanceof NativeObject) {
			sendSms(appUi.getActivity(), String.valueOf(args[0]), (NativeObject) args[1]);
		}
		return scope;
	}

	/**
	 * Follows the same one-or-two-argument dispatch as call and sms, and hands off to sendEmail.
	 */
	public static Object jsFunction_email(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		if (args.length == 1) {
			sendEmail(appUi.getActivity(), String.valueOf(args[0]), null);
		} else if (args.length == 2 && args[1] instanceof NativeObject) {
			sendEmail(appUi.getActivity(), String.valueOf(args[0]), (NativeObject) args[1]);
		}
		return scope;
	}

	/**
	 * args[0] must be a script object, and nothing checks this first. Numbers arrive from Rhino as
	 * Double, so a quality given as a string would throw ClassCastException at the cast. The
	 * callback is registered on AppUi before takePhoto so the later photo result can find the
	 * script's success and error functions.
	 */
	public static Object jsFunction_camera(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		Map params = (NativeObject) args[0];
		Double quality = (Double) params.get("quality");
		Double maxWidth = (Double) params.get("maxWidth");
		Double maxHeight = (Double) params.get("maxHeight");
		String waterMark = WidgetUtil.getString(params, "waterMark");
		Function success = WidgetUtil.getFunction((NativeObject) args[0], "success");
		Function error = WidgetUtil.getFunction((NativeObject) args[0], "error");

		// DownloadState is an inner class of AppUi, so the holder is bound to this page's AppUi
		// instance.
		AppUi.DownloadState callback = appUi.new DownloadState();
		appUi.setDownloadState(callback);
		// Only settings the script supplied overwrite the holder's defaults. Values are cut to an
		// integer, so quality 80.9 becomes 80.
		if (quality != null) {
			callback.setQuality(quality.intValue());
		}
		if (maxWidth != null) {
			callback.setMaxWidth(maxWidth.intValue());
		}
		if (maxHeight != null) {
			callback.setMaxHeight(maxHeight.intValue());
		}
		// Stores the current Rhino context and this object so the callbacks can be invoked later,
		// outside this call.
		callback.setRuntime(cx);
		// With no success function, the holder's success stays unset. The same applies to error
		// below.
		if (success == null) {
			WidgetUtil.getString((NativeObject) args[0], "success");
		} else {
			callback.setSuccess(success);
		}
		if (error == null) {
			WidgetUtil.getString((NativeObject) args[0], "error");
		} else {
			callback.setError(error);
		}
		callback.setArgs(scope);
		callback.setWaterMark(waterMark);
		takePhoto(callback, appUi.getActivity());
		return scope;
	}

	/**
	 * The scan result callback is read from the "complete" property, not "success". args[0] must
	 * be a script object.
	 */
	public static Object jsFunction_barcode(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		Function success = WidgetUtil.getFunction((NativeObject) args[0], "complete");
		// CallbackPair goes into AppUi's callback-state slot, which differs from the slots the
		// camera and recording features use.
		AppUi.CallbackPair callback = appUi.new CallbackPair();
		callback.setCallback(success);
		appUi.setCallbackState(callback);
		scanCode(callback, appUi.getActivity());
		return scope;
	}

	/**
	 * Registers a ScriptState through setListState before recordAudio starts, so the recording
	 * result can reach the success or error function.
	 */
	public static Object jsFunction_recordSound(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		Function success = WidgetUtil.getFunction((NativeObject) args[0], "success");
		Function error = WidgetUtil.getFunction((NativeObject) args[0], "error");
		AppUi.ScriptState callback = appUi.new ScriptState();
		appUi.setListState(callback);
		callback.setRuntime(cx);
		callback.setSuccess(success);
		callback.setError(error);
		callback.setArgs(scope);
		recordAudio(appUi.getActivity());
		return scope;
	}

	/**
	 * Uses the same pattern as recordSound, but the holder is a RequestState registered through
	 * setEventHolder.
	 */
	public static Object jsFunction_recordVideo(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		Function success = WidgetUtil.getFunction((NativeObject) args[0], "success");
		Function error = WidgetUtil.getFunction((NativeObject) args[0], "error");
		AppUi.RequestState callback = appUi.new RequestState();
		appUi.setEventHolder(callback);
		callback.setRuntime(cx);
		callback.setSuccess(success);
		callback.setError(error);
		callback.setArgs(scope);
		recordVideo(appUi.getActivity());
		return scope;
	}

	/**
	 * Acts only when given exactly one script object. That object is passed whole to
	 * setTouchListener together with the page and the this object.
	 */
	public static Object jsFunction_pressRecordSound(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		if (args.length == 1 && args[0] instanceof NativeObject) {
			setTouchListener(appUi.getActivity(), appUi, scope, (NativeObject) args[0]);
		}
		return scope;
	}

	/**
	 * Acts only when given a single script object. The object is passed as a Map of options to
	 * getLocation.
	 */
	public static Object jsFunction_locate(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		if (args.length == 1 && args[0] instanceof NativeObject) {
			getLocation(appUi.getActivity(), appUi, scope, (Map) (NativeObject) args[0]);
		}
		return scope;
	}

	/**
	 * Returns a new Bluetooth widget built with the page's AppUi as its only constructor argument.
	 */
	public static Object jsFunction_openBluetooth(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		return WidgetUtil.createWidgetWithArgs(appUi, "Bluetooth", new Object[] { appUi }, JsBluetooth.class);
	}

	/**
	 * Two arguments create a socket with a default third constructor value of 30. Three arguments
	 * pass the script's own third value. Any other count returns null to the script.
	 */
	public static Object jsFunction_openSocket(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		if (args.length == 2)
			return WidgetUtil.createWidgetWithArgs(appUi, "Socket", new Object[] { appUi, args[0], args[1], 30 }, JsSocket.class);
		else if (args.length == 3)
			return WidgetUtil.createWidgetWithArgs(appUi, "Socket", new Object[] { appUi, args[0], args[1], args[2] }, JsSocket.class);
		else
			return null;
	}

	/**
	 * Keeps exactly one sync account of the type "cn.brinelin.msm.contactsync" matching the given
	 * user and password, then mirrors the credentials into preferences. If either value is empty,
	 * the method returns before touching accounts or preferences.
	 */
	public static Object jsFunction_createAccount(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		String user = String.valueOf(args[0]);
		String password = String.valueOf(args[1]);
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		Activity activity = appUi.getActivity();
		if(StringUtils.isEmpty(user) || StringUtils.isEmpty(password)) 
			return scope;
		
		// 获得AccountManager，然后根据包名和用户名取得到对应账户
		if (args.length == 2) {
			// Every existing account of this type whose name and password do not both match is
			// removed. For example, with accounts a/p1 and b/p2, calling with b/p2 removes a,
			// keeps b and adds nothing. Calling with c/p3 removes both and adds c.
			boolean exists = false;
			AccountManager accountManager = AccountManager.get(activity);
			Account[] accountArray = accountManager.getAccountsByType("cn.brinelin.msm.contactsync");
			if (accountArray.length > 0) {
				for (Account account : accountArray) {
					if (user.equals(account.name) && password.equals(accountManager.getPassword(account))) {
						exists = true;
					} else {
						// Removal is asynchronous and no callback is given, so the loop does not
						// wait for it to finish.
						accountManager.removeAccount(account, null, null);
					}
				}
			}
			if (!exists) {
				Account account = new Account(user, "cn.brinelin.msm.contactsync");
				accountManager.addAccountExplicitly(account, password, null);
				// The new account is set to sync contacts automatically and marked syncable (1)
				// for the contacts authority.
				ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
				ContentResolver.setIsSyncable(account, ContactsContract.AUTHORITY, 1);
			}
		}
	
		// Runs whatever the argument count was. The preferences are written only when the user or
		// password differs from the stored values, so repeated calls with the same credentials do
		// not rewrite them. commit writes synchronously.
		SharedPreferences preferences = activity.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		String puser = preferences.getString("PUSH_USERNAME", "");
		String ppassword = preferences.getString("PUSH_PASSWORD", "");
		if (!puser.equals(user) || !ppassword.equals(password)) {
			Log.d("[Account]", "Change username and password");
			SharedPreferences.Editor ed = preferences.edit();
			ed.putString("PUSH_USERNAME", user);
			ed.putString("PUSH_PASSWORD", password);
			ed.commit();
		}
		return scope;
	}

	/**
	 * One argument launches the package. With two arguments, a script object means launch
	 * parameters and a string means a component class name. Three arguments mean package, class
	 * and extras, and args[2] must be a Map such as a script object, or the cast throws. A second
	 * argument of any other type does nothing.
	 */
	public static Object jsFunction_run(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		if (args.length == 1) {
			launchApp(appUi.getActivity(), appUi, scope, String.valueOf(args[0]), null);
		} else if (args.length == 2) {
			String packageName = String.valueOf(args[0]);
			if (args[1] instanceof NativeObject) {
				launchPackageWithParams(appUi.getActivity(), packageName, (Map) args[1]);
			} else if (args[1] instanceof String) {
				startComponent(appUi.getActivity(), packageName, (String) args[1], (Map) null);
			}
		} else if (args.length == 3) {
			startComponent(appUi.getActivity(), String.valueOf(args[0]), String.valueOf(args[1]), (Map) args[2]);
		}
		return scope;
	}

	/**
	 * Delegates to the inherited isAppInstalled using the page's activity. checkAppInstall below
	 * answers the same question by its own package lookup.
	 */
	public boolean jsFunction_isInstalled(String packageName) {
		return isAppInstalled(pageContext.getActivity(), packageName);
	}

	/**
	 * Acts only with exactly one argument, which is turned into a string and passed to installApk.
	 */
	public static Object jsFunction_install(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		if (args.length == 1) {
			installApk(appUi.getActivity(), String.valueOf(args[0]));
		}
		return scope;
	}

	/**
	 * Acts only with exactly one argument, which is passed to uninstallApp as a package name
	 * string.
	 */
	public static Object jsFunction_uninstall(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		if (args.length == 1) {
			uninstallApp(appUi.getActivity(), String.valueOf(args[0]));
		}
		return scope;
	}

	/**
	 * Each call creates a new LocalStorage widget bound to the page context and built with no
	 * constructor arguments.
	 */
	public LocalStorage jsFunction_localStorage() {
		return (JsLocalStorage) WidgetUtil.createWidgetWithArgs(pageContext, "LocalStorage", new Object[] {}, JsLocalStorage.class);
	}

	/**
	 * Each call creates a new SessionStorage widget bound to the page context.
	 */
	public SessionStorage jsFunction_sessionStorage() {
		return (JsSessionStorage) WidgetUtil.createWidgetWithArgs(pageContext, "SessionStorage", new Object[] {}, JsSessionStorage.class);
	}

	/**
	 * With no arguments, the storage widget gets no constructor arguments. Otherwise the first
	 * argument is wrapped as the "packagename" property of an object, and that object becomes the
	 * only constructor argument.
	 */
	public static LocalStorage jsFunction_globalLocalStorage(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {

		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		
		if (args.length == 0) {
			return (JsGlobalLocalStorage) WidgetUtil.createWidgetWithArgs(appUi, "GlobalLocalStorage", new Object[] {}, JsGlobalLocalStorage.class);
		} else {
			String packagename = String.valueOf(args[0]);
			NativeObject obj = new NativeObject();
			obj.put("packagename", obj, packagename);
			return (JsGlobalLocalStorage) WidgetUtil.createWidgetWithArgs(appUi, "GlobalLocalStorage", new Object[] { obj }, JsGlobalLocalStorage.class);
		}
	}

	/**
	 * Builds an options object whose properties are marked with attribute 1, Rhino's READONLY
	 * flag. One argument sets only name, and two set name and version. Zero or more than two
	 * arguments pass an empty object.
	 */
	public static JsDataBase jsFunction_openDatabase(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		int length = args.length;
		NativeObject obj = new NativeObject();
		if (length == 1) {
			obj.defineProperty("name", String.valueOf(args[0]), 1);
		} else if (length == 2) {
			String name = String.valueOf(args[0]);
			String version = String.valueOf(args[1]);
			obj.defineProperty("name", name, 1);
			obj.defineProperty("version", version, 1);
		}
		return (JsDataBase) WidgetUtil.createWidgetWithArgs(appUi, "DataBase", new Object[] { obj }, JsDataBase.class);
	}

	/**
	 * Starts VideoActivity with title and path extras when given exactly two arguments. Unlike
	 * playVideo, it always returns null to the script.
	 */
	public static Object jsFunction_play(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		Activity activity = appUi.getActivity();
		if (args.length == 2) {
			String title = String.valueOf(args[0]);
			String path = String.valueOf(args[1]);
			Intent i = new Intent(activity, VideoActivity.class);
			i.putExtra("title", title);
			i.putExtra("path", path);
			activity.startActivity(i);
		}
		return null;
	}

	/**
	 * Does the same as play but returns the this object, so scripts can chain it.
	 */
	public static Object jsFunction_playVideo(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		Activity activity = appUi.getActivity();

		if (args.length == 2) {
			String title = String.valueOf(args[0]);
			String path = String.valueOf(args[1]);
			Intent i = new Intent(activity, VideoActivity.class);
			i.putExtra("title", title);
			i.putExtra("path", path);
			activity.startActivity(i);
		}
		return scope;
	}

	/**
	 * A string argument returns a new Sound widget for that value. A single script object goes to
	 * uploadFile instead. Calling with no arguments throws at args[0].
	 */
	public static Object jsFunction_playSound(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {

		AppUi appUi = WidgetUtil.unwrapWidget(scope);

		if (args[0] instanceof String) {
			return WidgetUtil.createWidgetWithArgs(appUi, "Sound", new Object[] { String.valueOf(args[0]) }, JsSound.class);
		} else {
			if (args.length == 1 && args[0] instanceof NativeObject) {
				uploadFile(appUi.getActivity(), appUi, scope, (NativeObject) args[0]);
			}
		}
		return scope;
	}

	/**
	 * Paths starting with "http" (which also covers "https") open as a URI in whatever app handles
	 * ACTION_VIEW. Any other path is treated as a local file, with a MIME type taken from its file
	 * name.
	 */
	public void jsFunction_open(String path) {
		if (path.startsWith("http")) {
			Uri uri = Uri.parse(path);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(it);
		} else {
			String fileName = FileUtils.getFileName(path);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Rebuilds the file path from its parent path and file name, joined with a slash,
			// before making a file URI.
			File file = new File(FileUtils.getParentPath(path) + "/" + fileName);
			intent.setDataAndType(Uri.fromFile(file), ActivityResultHandler.getMimeType(fileName));
			// Checks for a handler first, because starting an intent no app can handle would
			// throw. When none exists, a dialog names the file type and asks the user to install a
			// suitable app.
			if (ActivityResultHandler.isIntentAvailable(activity, intent)) {
				activity.startActivity(intent);
			} else {
				String fileType = FileUtils.getTypeName(fileName.toLowerCase());
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("无法打开文件");
				builder.setMessage("找不到打开" + fileType + "文件的程序，请先安装相应程序");
				builder.setPositiveButton("确定", null);
				builder.show();
			}
		}
	}

	/**
	 * Opens the email app through the inherited helper, using the page's activity.
	 */
	public void jsFunction_openEmail() {
		openEmailApp(activity);
	}

	/**
	 * Calls syncCallLog with the first argument as a string. args[0] must exist.
	 */
	public static Object jsFunction_saveContact(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		Activity activity = appUi.getActivity();
		syncCallLog(activity, String.valueOf(args[0]));
		return scope;
	}

	/**
	 * Returns a boxed Boolean. With exactly one argument, the device must have a connected active
	 * network, and then args[0] must also pass FileDownloader.isReachable. A LogUploadException
	 * from that check leaves the result false. With any other argument count, a connected network
	 * alone gives true.
	 */
	public static Object jsFunction_checkNetwork(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		boolean netState = false;
		Activity activity = appUi.getActivity();
		if (args.length == 1) {
			ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isAvailable() && info.isConnected()) {
				Log.i("检查网络连接", "网络可用");

				try {
					netState = FileDownloader.isReachable(appUi.getActivity(), String.valueOf(args[0]));
				} catch (LogUploadException e) {
					e.printStackTrace();
				}

			}
		} else {
			ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isAvailable() && info.isConnected()) {
				Log.i("检查网络连接", "网络可用");
				netState = true;
			}
		}
		return netState;
	}

	/**
	 * One argument checks status type "all". With two arguments, args[1] must be a script object,
	 * and its "type" property picks the check. Other counts do nothing.
	 */
	public static Object jsFunction_checkStatus(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		if (args.length == 1) {
			AppUi appUi = WidgetUtil.unwrapWidget(scope);
			Activity activity = appUi.getActivity();
			checkPhoneStatus(activity, String.valueOf(args[0]), "all", scope);
		} else if (args.length == 2) {
			NativeObject params = (NativeObject) args[1];
			AppUi appUi = WidgetUtil.unwrapWidget(scope);
			Activity activity = appUi.getActivity();
			String type = WidgetUtil.getString(params, "type");
			checkPhoneStatus(activity, String.valueOf(args[0]), type, scope);
		}

		return scope;
	}

	/**
	 * Inner class so it can write the outer callRecords field. queryCallRecords calls
	 * onQueryComplete directly on its own thread, and never through startQuery, so the method only
	 * turns a finished cursor into script objects.
	 */
	private class CallLogQueryHandler extends AsyncQueryHandler {

		public CallLogQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor leaves callRecords as queryCallRecords set it, which is an
			// empty array.
			if (cursor != null && cursor.getCount() > 0) {
				SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm");
				cursor.moveToFirst();
				// The array is sized to the row count, and row i is stored at index i.
				callRecords = new NativeArray(cursor.getCount());
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					// The call log stores DATE as epoch milliseconds. It is formatted below in
					// 24-hour form, so a 2:05 PM call appears as "…14:05".
					Date date = new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
					String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
					int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
					String cachedName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
					int id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
					long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));

					NativeObject item = new NativeObject();
					String dateStr = DateFormatter.format(date, "yyyy-MM-dd HH:mm");
					item.put("date", item, dateStr);
					item.put("number", item, number);
					item.put("id", item, id);
					item.put("name", item, cachedName);
					item.put("duration", item, duration);
					// When no cached contact name is stored, the number is used as the name, so
					// every item has a displayable name.
					if (cachedName == null || "".equals(cachedName)) {
						item.put("name", item, number);
					}
					item.put("type", item, type);
					// Logs every row with its date, number, type, cached name and duration.
					Log.i("TAG", i + "-date:" + dateStr + "-number:" + number + "-type:" + type + "-cachedName:" + cachedName
							+ "-duration:" + duration);
					callRecords.put(i, callRecords, item);
				}
			}
		}
	}

	/**
	 * Runs a blocking content query for call log rows whose NUMBER equals the argument exactly.
	 * The selection argument is bound, not concatenated. Exact matching means "10086" does not
	 * match a row stored as "+8610086". Rows come in the call log's default sort order, newest
	 * first.
	 */
	public Object jsFunction_queryCallRecords(String number) {
		CallLogQueryHandler handler = new CallLogQueryHandler(activity.getContentResolver());
		String[] projection = new String[] {
				android.provider.CallLog.Calls.DATE,
				android.provider.CallLog.Calls.NUMBER,
				android.provider.CallLog.Calls.TYPE,
				android.provider.CallLog.Calls.CACHED_NAME,
				android.provider.CallLog.Calls._ID,
				android.provider.CallLog.Calls.DURATION };
		String selection = CallLog.Calls.NUMBER + "=?";
		Cursor cursor = activity.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, projection, selection, new String[] { number }, CallLog.Calls.DEFAULT_SORT_ORDER);
		// Resetting before the handler runs makes a query with no matches return an empty array
		// rather than an earlier result.
		callRecords = new NativeArray(0L);
		handler.onQueryComplete(0, null, cursor);
		if (cursor != null) {
			// The handler only reads the cursor, so it is closed here once conversion is done.
			cursor.close();
		}
		if (callRecords == null) {
			callRecords = new NativeArray(0L);
		}
		return callRecords;
	}

	/**
	 * Holds the edit text chosen by the latest toggleSoftInput call that passed an input widget.
	 * The field is static, so it is shared by every page, and the last such call wins.
	 */
	static EditText softInputField;

	public static Object jsFunction_cropPicture(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		Activity activity = appUi.getActivity();
		AppUi.CallbackHolder photoImageListener = appUi.new CallbackHolder();
		appUi.setCallbackHolder(photoImageListener);
		PhonePlugin phonePlugin = (PhonePlugin) scope;
		if (args.length == 1) {
			NativeObject params = (NativeObject) args[0];
			String path = WidgetUtil.getString(params, "path");
			Function success = WidgetUtil.getFunction(params, "complete");
			photoImageListener.setRuntime(cx);
			photoImageListener.setArgs(scope);
			photoImageListener.setCallback(success);
			if (path.contains("/")) {
				phonePlugin.cropImage(Uri.parse("file://" + path));
			} else {
				phonePlugin.cropImage(Uri.parse("file://" + AppHelper.getResDir(activity) + path));
			}
		}
		return scope;
	}

	/**
	 * Returns true only when the shared activity stack holds at least one activity and the
	 * application reports background mode.
	 */
	public boolean jsFunction_isExistHomePage() {
		MSMApplication app = (MSMApplication) pageContext.getActivity().getApplication();
		List<Activity> list = ActivityStack.activities;
		boolean isBackgrounMode = app.isBackgroundMode();
		if (list.size() >= 1 && isBackgrounMode) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * The keyboard action runs 300 ms later on a new Timer thread. A TextInputField or TextInput
	 * argument records its EditText and schedules the show task. An argument of any other type
	 * keeps the previously recorded field. Calling with no arguments schedules a toggle instead.
	 */
	public static Object jsFunction_toggleSoftInput(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		Timer timer = new Timer();
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		final Activity activity = appUi.getActivity();
		if (args.length == 1) {
			if (args[0] instanceof TextInputField) {
				softInputField = ((TextInputField) args[0]).getEditText();
			} else if (args[0] instanceof TextInput) {
				softInputField = ((TextInput) args[0]).getEditText();
			}
			timer.schedule(new ShowKeyboardTask(), 300);
		} else
			timer.schedule(new ToggleKeyboardTask(activity), 300);
		return scope;
	}

	/**
	 * Gets the input service from the page's activity but the window token from the activity
	 * field. That activity must have a focused view at the time of the call.
	 */
	public void jsFunction_hideSoftInput() {
		InputMethodManager inp = (InputMethodManager) pageContext.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inp.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Starts an update check with an AppUpdater built on the page's activity.
	 */
	public void jsFunction_checkAppUpdate() {
		Activity activity = pageContext.getActivity();
		AppUpdater appUpdater = new AppUpdater(activity);
		appUpdater.checkUpdate();
	}

	/**
	 * A package the package manager does not know raises NameNotFoundException. The exception is
	 * printed and the method returns false.
	 */
	public boolean jsFunction_checkAppInstall(String packageName) {
		PackageInfo packageInfo = null;
		boolean isHaveInstalled = false;
		Activity activity = pageContext.getActivity();

		try {
			packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			isHaveInstalled = true;
		} else {
			isHaveInstalled = false;
		}

		return isHaveInstalled;
	}

	/**
	 * Returns a new JsAlipay widget bound to the page.
	 */
	public static Object jsFunction_alipay(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		return WidgetUtil.createWidget(appUi, "Alipay", JsAlipay.class);
	}

	/**
	 * One argument must be a script object of options. Two arguments give a string plus optional
	 * options, and three give two strings plus options. Unlike most methods, this returns the
	 * function object itself.
	 */
	public static Object jsFunction_share(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		if (args.length == 1) {
			if (args[0] instanceof NativeObject) {
				share(scope, appUi, null, null, (NativeObject) args[0]);
			}
		} else if (args.length == 2) {
			share(scope, appUi, String.valueOf(args[0]), null, args[1] instanceof NativeObject ? (NativeObject) args[1] : null);
		} else if (args.length == 3) {
			share(scope, appUi, String.valueOf(args[0]), String.valueOf(args[1]), (NativeObject) args[2]);
		}
		return function;
	}

	/**
	 * Acts only with exactly one argument, which must be a script object. Any other type throws at
	 * the cast.
	 */
	public static Object jsFunction_onekeyShare(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		if (args.length == 1) {
			oneKeyShare(scope, appUi, (NativeObject) args[0]);
		}
		return scope;
	}

	/**
	 * Acts only when given one script object, which is passed to followFriend.
	 */
	public static Object jsFunction_followFriend(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		if (args.length == 1) {
			if (args[0] instanceof NativeObject) {
				followFriend(scope, appUi, (NativeObject) args[0]);
			}
		}
		return scope;
	}

	/**
	 * Acts only when given one script object, which is passed to authorize.
	 */
	public static Object jsFunction_thirdPartyLogin(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		if (args.length == 1) {
			if (args[0] instanceof NativeObject) {
				authorize(scope, appUi, (NativeObject) args[0]);
			}
		}
		return scope;
	}

	/**
	 * The single argument is passed as a string to removeAuth.
	 */
	public static Object jsFunction_thirdPartyLogout(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		if (args.length == 1) {
			removeAuth(scope, appUi, String.valueOf(args[0]));
		}
		return scope;
	}

	/**
	 * Acts only when given one script object, which is passed to showUser.
	 */
	public static Object jsFunction_thirdPartyProfile(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		if (args.length == 1) {
			if (args[0] instanceof NativeObject) {
				showUser(scope, appUi, (NativeObject) args[0]);
			}
		}
		return scope;
	}

	/**
	 * One argument opens the URL with whatever app handles ACTION_VIEW. With two arguments, the
	 * URL opens in the first launcher activity of the package named by the second argument. If
	 * that package has no launcher activity, nothing happens.
	 */
	public static Object jsFunction_startBrowser(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		int length = args.length;
		final Activity activity = appUi.getActivity();
		if (length == 1) {
			Intent it = new Intent();
			it.setAction(Intent.ACTION_VIEW);
			it.setData(Uri.parse(String.valueOf(args[0])));
			activity.startActivity(it);
		} else if (length == 2) {
			PackageManager packageManager = activity.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setPackage(String.valueOf(args[1]));
			Uri uri = Uri.parse(String.valueOf(args[0]));
			List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
			if (apps == null || apps.size() <= 0) {

			} else {
				String className = apps.get(0).activityInfo.name;
				ComponentName cn = new ComponentName(String.valueOf(args[1]), className);
				intent.setData(uri);
				intent.setComponent(cn);
				activity.startActivity(intent);
			}
		}
		return scope;
	}

	/**
	 * Builds a navigation intent URL in which the start and end points are inserted verbatim, with
	 * no URL encoding. Mode defaults to "driving" and coord_type to "bd09ll" when empty. If
	 * starting the intent throws, for example because the target package is not installed, a toast
	 * is shown and the equivalent web URL (with output=html) opens in a browser.
	 */
	public static Object jsFunction_startNavi(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		if (args.length == 1) {
			AppUi appUi = WidgetUtil.unwrapWidget(scope);
			final Activity activity = appUi.getActivity();
			NativeObject params = (NativeObject) args[0];
			String startPoint = WidgetUtil.getString(params, "startPoint");
			String endPoint = WidgetUtil.getString(params, "endPoint");
			String mode = WidgetUtil.getString(params, "mode");
			if (StringUtils.isEmpty(mode)) {
				mode = "driving";
			}
			String coordType = WidgetUtil.getString(params, "coord_type");
			if (StringUtils.isEmpty(coordType)) {
				coordType = "bd09ll";
			}
			final String url = "intent://map/direction?origin=" + "latlng:" + startPoint + "|name:起点" + "&destination=" + "latlng:"
					+ endPoint + "|name:终点" + "&mode=" + mode + "&coord_type=" + coordType + "&src=yourCompanyName|yourAppName"
					+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
			Intent intent = null;
			try {
				intent = Intent.getIntent(url);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

			try {
				activity.startActivity(intent); // 启动调用
			} catch (Exception e) {
				Toast.makeText(activity.getApplicationContext(), "未安装百度地图", Toast.LENGTH_SHORT).show();
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append("http://api.map.baidu.com/direction?")
						.append("origin=" + "latlng:" + startPoint + "|name:起点").append("&destination=" + "latlng:" + endPoint + "|name:终点")
						.append("&mode=" + mode).append("&coord_type=" + coordType).append("&output=html&src=yourCompanyName|yourAppName");
				Uri geoURI = Uri.parse(stringBuffer.toString());

				Intent intent2 = new Intent(Intent.ACTION_VIEW, geoURI);
				activity.startActivity(intent2);
			}
		}
		return scope;
	}

	/**
	 * Reads the scan results the Wi-Fi service already holds; it does not start a new scan. Null
	 * results return null to the script. Each result becomes a WifiInfo widget whose signal is the
	 * level as a string, so -55 becomes "-55".
	 */
	public static Object jsFunction_scanWifi(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		Activity activity = appUi.getActivity();
		WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = wifiManager.getScanResults();
		NativeArray arrays = null;
		if (results == null) {
			return arrays;
		} else {
			arrays = new NativeArray(results.size());
			for (int i = 0; i < results.size(); i++) {
				ScanResult result = results.get(i);
				ScriptWifiInfo wifiInfo = (ScriptWifiInfo) WidgetUtil.createWidget(appUi, "WifiInfo", JsWifiInfo.class);
				wifiInfo.setBssid(result.BSSID);
				wifiInfo.setSsid(result.SSID);
				wifiInfo.setSignal(String.valueOf(result.level));
				arrays.put(i, arrays, wifiInfo);
			}
		}
		return arrays;
	}

	/**
	 * Returns a new, empty Contact widget bound to the page context.
	 */
	public ScriptContact jsFunction_createContact() {
		return (ScriptContact) WidgetUtil.createWidget(pageContext, "Contact", JsContact.class);
	}

	/**
	 * Needs at least four arguments, because args[0] through args[3] become constructor arguments
	 * of the Contacts widget. The new widget and the original args are then passed to
	 * ContactsHelper.callFunction.
	 */
	public static Object jsFunction_findContact(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		ContactsHelper.callFunction(cx, WidgetUtil.createWidgetWithArgs(appUi, "Contacts", new Object[] { appUi, args[0], args[1], args[2],
				args[3] }, JsContacts.class), args);
		return scope;
	}

	/**
	 * Returns the lowercase hex MD5 of the file's bytes. A missing or unreadable file prints the
	 * exception and returns an empty string.
	 */
	public String jsFunction_md5(String filePath) {
		File file = new File(filePath);
		String md5 = "";
		try {
			md5 = DigestUtils.md5Hex(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return md5;
	}

	/**
	 * Returns whatever FileChooser.readProjectSetting gives for the page's context, unchanged.
	 */
	public static Object jsFunction_findProjectSetting(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		return FileChooser.readProjectSetting(appUi.getContext());
	}

	/**
	 * Boolean.parseBoolean accepts only "true", ignoring case, so "TRUE" enables debug mode while
	 * "yes" or "1" disables it. The preference is saved and FileLogger.enabled is set at once, so
	 * logging changes without a restart.
	 */
	public static Object jsFunction_setDebugMode(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		Context context = appUi.getContext();
		if (args.length == 1) {
			String arg = args[0].toString();
			boolean getBoolean = Boolean.parseBoolean(arg);
			SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
			if (getBoolean) {
				preferences.putBoolean("debug_toggle", true);
				FileLogger.enabled = true;
			} else {
				preferences.putBoolean("debug_toggle", false);
				FileLogger.enabled = false;
			}
			preferences.commit();
		}
		return scope;
	}

	/**
	 * Opens the file browser at the debuglog folder on external storage, only to view its
	 * contents.
	 */
	public static Object jsFunction_lookLog(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		final Activity activity = appUi.getActivity();
		Intent intent = new Intent();
		intent.setClass(activity, FileBrowser.class);
		Bundle bundle = new Bundle();
		bundle.putString("path", Environment.getExternalStorageDirectory().getAbsolutePath() + "/debuglog");
		intent.putExtras(bundle);
		activity.startActivity(intent);

		return scope;
	}

	/**
	 * Opens the same debuglog folder, adding inputId "0" and starting it for a result. The result
	 * returns with request code 204.
	 */
	public static Object jsFunction_uploadLog(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		final Activity activity = appUi.getActivity();
		Intent intent = new Intent();
		intent.setClass(activity, FileBrowser.class);
		Bundle bundle = new Bundle();
		bundle.putString("path", Environment.getExternalStorageDirectory().getAbsolutePath() + "/debuglog");
		bundle.putString("inputId", "0");
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 204);

		return scope;
	}

	/**
	 * Clearing happens only in ClearLogClickListener, on the positive button. The negative button
	 * goes to CancelClickListener.
	 */
	public static Object jsFunction_clearLog(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		final Activity activity = appUi.getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("清除Log日志");
		builder.setMessage("您确定清除Log日志吗?");

		builder.setPositiveButton("确定", new ClearLogClickListener());
		builder.setNegativeButton("取消", new CancelClickListener());
		builder.show();
		return scope;
	}

	/**
	 * Opens a folder picker that starts at the attachment directory. The choice returns with
	 * request code 81.
	 */
	public static Object jsFunction_setdownloadpath(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		final Activity activity = appUi.getActivity();
		Intent intent = new Intent();
		intent.setClass(activity, FolderBrowser.class);
		Bundle bundle = new Bundle();
		bundle.putString("path", AppHelper.getAttachmentDir(activity));
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 81);

		return scope;
	}

	/**
	 * Opens SettingActivity and does not wait for a result.
	 */
	public static Object jsFunction_setserviceaddress(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		final Activity activity = appUi.getActivity();
		Intent intent = new Intent();
		intent.setClass(activity, SettingActivity.class);
		activity.startActivity(intent);

		return scope;
	}

	/**
	 * Opens AboutActivity and returns the this object.
	 */
	public static Object jsFunction_about(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		final Activity activity = appUi.getActivity();
		activity.startActivity(new Intent(activity, AboutActivity.class));
		return scope;
	}

	/**
	 * Needs exactly four arguments, and each is cast to String, so any other type throws. TRIAL
	 * and PLATFORM store islogin true and ismana false, while MANA stores ismana true. Any other
	 * type leaves the userinfo preferences unchanged, but the static AppConfig values are still
	 * set and Main is still started.
	 */
	public static Object jsFunction_openMain(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		final Activity activity = appUi.getActivity();
		if (args.length == 4) {
			String type = (String) args[0];
			if ("TRIAL".equalsIgnoreCase(type)) {
				SharedPreferences.Editor editor = activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
				editor.putBoolean("islogin", true);
				editor.putBoolean("ismana", false);
				editor.commit();

			} else if ("MANA".equalsIgnoreCase(type)) {
				SharedPreferences.Editor editor = activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
				editor.putBoolean("islogin", true);
				editor.putBoolean("ismana", true);
				editor.commit();

			} else if ("PLATFORM".equalsIgnoreCase(type)) {
				SharedPreferences.Editor editor = activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
				editor.putBoolean("islogin", true);
				editor.putBoolean("ismana", false);
				editor.commit();

			}
			String serviceUrl = "";
			String deviceId = (String) args[1];
			String pushToken = (String) args[2];
			String appName = (String) args[3];
			AppConfig.serverUrl = serviceUrl;
			AppConfig.pushToken = pushToken;
			AppConfig.deviceId = deviceId;
			AppConfig.appName = appName;

			activity.startActivity(new Intent(activity, Main.class));
		}
		return scope;
	}

	/**
	 * Returns the version name of the given package. It returns null when the package is unknown
	 * or the argument count is not one.
	 */
	public static String jsFunction_searchthirdversion(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function function) {
		AppUi appUi = WidgetUtil.unwrapWidget(scope);
		String versionName = null;
		final Activity activity = appUi.getActivity();
		if (args.length == 1) {
			String packageName = (String) args[0];
			PackageManager packageManager = activity.getPackageManager();
			try {
				PackageInfo info = packageManager.getPackageInfo(packageName, 0);
				versionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionName;
	}

}
