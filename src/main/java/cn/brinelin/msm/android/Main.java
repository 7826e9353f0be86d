/*
 * Launcher activity that decides how the app starts. In onCreate it sets up sharing, sensors, an
 * exit receiver and a repeating push alarm, merges launch extras into the shared static
 * configuration, builds a loading screen and then branches in checkStartup. Without auto-login it
 * checks the carrier and network, then either starts the register thread or runs a version check
 * through ProgressBarTask. With auto-login it opens the bundled index page on first launch and
 * runs GuideDelayRunnable on later launches. Update prompts lead to ApkDownloadTask and
 * installApk, and versionTask and loadThread are kept so onBackPressed can stop them. A shake
 * picked up by the accelerometer vibrates the device and posts to shakeHandler.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.diagnostic.ActivityStack;
import app.diagnostic.AppHelper;
import app.diagnostic.DisplayUtils;
import app.diagnostic.FileLogger;
import io.XmlReader;
import cn.brinelin.msm.application.AppConfig;
import cn.brinelin.msm.application.DeviceInfo;
import cn.brinelin.msm.application.FloatView;
import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.location.CacheProperties;
import cn.brinelin.msm.push.PushAlarmReceiver;
import cn.brinelin.msm.ui.AppUi;
import cn.fingersoft.imag.czyyhbs.R;
import cn.sharesdk.framework.ShareSDK;
import util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 应用启动入口
 */
public class Main extends Activity implements SensorEventListener, View.OnClickListener {
	static final String TAG = Main.class.getSimpleName();
	/**
	 * Captured once when the class loads, so a storage change later in the process is not
	 * reflected here.
	 */
	public static String externalStoragePath = Environment
			.getExternalStorageDirectory().getPath();
	// debugMode
	public static boolean debugMode = false;
	// 启动显示, 进度条
	ProgressBar progressBar;
	// 启动显示, 文字
	TextView loadingText;

	boolean serverChecked;

	Exception lastException;

	AppConfig appSettings;

	private AsyncTask<String, Integer, Boolean> versionTask;

	private MSMApplication app;
	private SensorManager sensorManager;
	private Vibrator vibrator;
	/**
	 * Previous accelerometer reading; these start at zero, so the first delta is the whole
	 * reading.
	 */
	private float lastAccelX;
	private float lastAccelY;
	private float lastAccelZ;
	/**
	 * Zero at start, so the first sensor event always passes the 80 ms gate; its elapsed time is
	 * then the whole epoch time, which makes the computed speed tiny and reports no shake.
	 */
	private long lastShakeTime;
	/**
	 * Register thread started by startLoading; onBackPressed interrupts it.
	 */
	private Thread loadThread;
	private RelativeLayout rootLayout;
	private BitmapDrawable cachedBackground;
	/**
	 * Created by showFloatView and also handed to the application so onStart can re-add it.
	 */
	private FloatView floatView;
	private WindowManager windowManager;
	private int alpha = 255;
	/**
	 * Bundled page opened on the first auto-login launch.
	 */
	String xmlFileName = "index.xml";

	Handler updateHandler = new GuideHandler(this);
	
	/**
	 * Listens for the "exitapp" broadcast; registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver exitReceiver = new FinishReceiver(this);

	/**
	 * Receives a message with what set to 10 from onSensorChanged on each detected shake.
	 */
	Handler shakeHandler = new ShakeHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		// Both network timeouts are 20000 ms, that is 20 seconds.
		ShareSDK.setConnTimeout(20000);
		ShareSDK.setReadTimeout(20000);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("exitapp");
		registerReceiver(exitReceiver, intentFilter);
		// Runs on every creation; scheduleAlarm reuses the same PendingIntent, so alarms do not
		// stack.
		scheduleAlarm();
		
		// 初始化应用程序
		((MSMApplication) getApplication()).setChannel("default");
		// Registered so that showDownloadDialog and showUpdateDialog can find the top activity;
		// removed in onDestroy.
		ActivityStack.addActivity(this);

		app = (MSMApplication) getApplication();
		// Cleared here so onStart does not re-add a floating view on a fresh start; showFloatView
		// may add one later in checkStartup.
		app.setFloatShown(false);
		
		Intent inIntent = getIntent();
		appSettings = new AppConfig();
		// A launch takes the saved server setting; the app list starts Main with its chosen app.
		if (inIntent != null && Intent.ACTION_MAIN.equals(inIntent.getAction())) {
			cn.brinelin.msm.ui.AppConfig.applySavedServer(this);
		}
		// Launch extras override the configuration only when a user account is already set. Each
		// non-empty extra is persisted to the "config" preferences and copied into the matching
		// static field.
		if (inIntent != null && StringUtils.isNotEmpty(cn.brinelin.msm.ui.AppConfig.userAccount)) {
			SharedPreferences sharedata = getSharedPreferences(
					"config", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedata.edit();
			
			String appCode = inIntent.getStringExtra("appCode");
			String searchManaurl = inIntent.getStringExtra("searchManaurl");
			String eCode = inIntent.getStringExtra("eCode");
			if (StringUtils.isNotEmpty(appCode)) {
				editor.putString("appCode", appCode);
				cn.brinelin.msm.ui.AppConfig.appName = appCode;
			}
			if (StringUtils.isNotEmpty(searchManaurl)) {
				editor.putString("searchManaurl", searchManaurl);
				cn.brinelin.msm.ui.AppConfig.serverUrl = searchManaurl;
			}
			if (StringUtils.isNotEmpty(eCode)) {
				editor.putString("eCode", eCode);
				cn.brinelin.msm.ui.AppConfig.appPrefix = eCode;
			}
			// commit writes synchronously, so the values are stored before startup continues.
			editor.commit();
		}

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Debug logging follows the settings switch and is off when the switch is unset.
		FileLogger.enabled = pref.getBoolean("debug_toggle", false);

		// 初始化应用程序配置数据
		initAppConfig();
		initLoadingView();
		checkStartup();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this activity runs the register thread again.
		startLoading();
	}

	private void checkStartup() {
		// The floating button is shown only when logging is enabled and caching is not.
		if (cn.brinelin.msm.ui.AppConfig.logEnabled
				&& !cn.brinelin.msm.ui.AppConfig.cacheEnabled) {
			showFloatView();
		}
		// Without auto-login both checks must pass. Each one shows its own dialog and returns
		// false otherwise, so nothing else starts.
		if (!cn.brinelin.msm.ui.AppConfig.autoLogin) {
			// 检查运营商网络
			if (checkCarrierNetwork()) {
				// 检查网络连接状态
				if (isNetworkAvailable()) {
					// A known server goes straight to the register thread. Without one,
					// initAppData prepares the addresses and checks for an update.
					if (StringUtils.isNotEmpty(cn.brinelin.msm.ui.AppConfig.serverUrl)) {
						startLoading();
					} else {
						initAppData();
					}
				}
			}
		} else {
			// 首次进入加载本地xml
			SharedPreferences sp = getSharedPreferences("config",
					Context.MODE_PRIVATE);
			// A missing marker means first launch. The marker is written before loading, so later
			// launches take the delayed-guide path even if loading fails.
			String guidefirst = sp.getString("guidefirst", null);
			if (StringUtils.isEmpty(guidefirst)) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("guidefirst", "guidefirst");
				editor.commit();
				try {
					loadXmlFile(xmlFileName);
					startLoading();
				} catch (IOException e) {
					// An IOException here skips startLoading.
					e.printStackTrace();
				}
			} else {
				this.startLoadThread();
			}
		}
	}

	private void startLoadThread() {
		// Runs GuideDelayRunnable off the main thread; the thread is not stored in loadThread.
		new Thread(new GuideDelayRunnable(this)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sensorManager != null) {
			// Registered here and removed in onPause, so shake detection is active only in the
			// foreground. SENSOR_DELAY_GAME gives frequent updates, which onSensorChanged thins to
			// one per 80 ms.
			sensorManager.registerListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * 初始化应用程序数据
	 */
	private void initAppData() {
		// With no user account, the device id and push token are stored as the home and resource
		// addresses that checkUpdate and the version tasks read back through getDbHelper.
		if (!StringUtils.isNotEmpty(cn.brinelin.msm.ui.AppConfig.userAccount)) {
			appSettings.setHomeUrl(cn.brinelin.msm.ui.AppConfig.deviceId);
			appSettings.setResUrl(cn.brinelin.msm.ui.AppConfig.pushToken);
		}
		((MSMApplication) getApplication()).setDbHelper(appSettings);
		checkUpdate();
	}

	public void startLoading() {
		// Each call makes a new handler and thread and replaces the stored reference, so only the
		// latest thread can be interrupted.
		MainMessageHandler handler = new MainMessageHandler(this);
		loadThread = new Thread(new RegisterRunnable(this, handler));
		loadThread.start();
	}

	/**
	 * 检查网络连接状态
	 * 
	 * @return
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// A null active network, or one reported as unavailable, shows a dialog offering network
		// settings or cancel. The method returns false at once without waiting for the user.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("当前网络不可用，请设置网络！");
			builder.setPositiveButton("设置网络", new WirelessSettingsListener2(this));
			builder.setNegativeButton("取消", new FinishMainClickListener(this));
			builder.show();
			return false;
		} else {
			Log.i("检查网络连接", "网络可用");
			return true;
		}
	}

	/**
	 * 检查手机运营商网络
	 * 
	 * @return
	 */
	private boolean checkCarrierNetwork() {
		try {
			// 直接利用SIM卡判断,没有则直接返回
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String iNumber = tm.getSubscriberId();
			String carrier = "";
			// A null subscriber id passes the check immediately.
			if (iNumber == null) {
				return true;
			}
			// Known prefixes map to the carrier codes "1" to "3"; any other id leaves the code
			// empty.
			if (iNumber.startsWith("46000") || iNumber.startsWith("46002")) {
				carrier = "1";// "中国移动";
			} else if (iNumber.startsWith("46001")) {
				carrier = "2";// "中国联通";
			} else if (iNumber.startsWith("46003")) {
				carrier = "3";// "中国电信";
			}

			if ("0".equals("0")) {
				Log.i("检查运营商网络", "不需检查");
				return true;
			}

			if (!("0".equals(carrier))) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("运营商网络不匹配");
				if ("0".equals("1")) {
					builder.setMessage("请使用中国移动网络");
				} else if ("0".equals("2")) {
					builder.setMessage("请使用中国联通网络");
				} else if ("0".equals("3")) {
					builder.setMessage("请使用中国电信网络");
				} else {
					builder.setMessage("无法确定当前网络，请联系应用提供商");
				}
				builder.setPositiveButton("确定", new ExitMainClickListener(this));
				builder.show();
				return false;
			}
		} catch (Exception ex) {
			// Any failure, such as a null telephony service, is logged and the check passes.
			Log.e("Check Operator", "Could not find the properties file.", ex);
		}
		return true;
	}

	final void checkUpdate() {
		// Without auto-login, the update check runs only if a home address is set and uses the
		// in-activity progress bar. With auto-login it runs in a progress dialog over the top
		// activity.
		if (!cn.brinelin.msm.ui.AppConfig.autoLogin) {
			String homeUrl = appSettings.getHomeUrl();
			if (StringUtils.isNotEmpty(homeUrl)) {
				startVersionCheck();
			}
		} else {
			showDownloadDialog();
		}
	}

	/**
	 * 初始化应用程序配置数据
	 */
	private void initAppConfig() {
		DeviceInfo deviceInfo = DeviceInfo.getInstance();
		deviceInfo.init(this);
	}

	private void initLoadingView() {
		RelativeLayout rto = new RelativeLayout(this);
		rto.setGravity(Gravity.CENTER_HORIZONTAL);
		rto.setBackgroundResource(R.drawable.loading);

		// Horizontal bar covering 0 to 100 percent, hidden here.
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setVisibility(View.GONE);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		Drawable drawableProgress = getResources().getDrawable(R.drawable.progaressbar);
		progressBar.setProgressDrawable(drawableProgress);
		// 20 dp converted to pixels for the current screen density.
		int progressBarHeight = DisplayUtils.dipToPx(this, 20);
		rto.addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, progressBarHeight));

		loadingText = new TextView(this);
		loadingText.setVisibility(View.GONE);
		loadingText.setGravity(Gravity.CENTER);
		loadingText.setTextColor(Color.WHITE);
		loadingText.setText("正在加载系统资源...");
		rto.addView(loadingText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Replaces any earlier content view and fills the window.
		setContentView(rto, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	private void showDownloadDialog() {
		// Dialogs are attached to the top activity, which may not be this one. If the stack is
		// empty, nothing is shown and no task starts.
		Activity activity = ActivityStack.getTopActivity();
		if (activity != null) {
			ProgressDialog mpDialog = new ProgressDialog(activity);
			mpDialog.setTitle("资源下载");
			mpDialog.setMessage("请稍候 ...");
			mpDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mpDialog.setMax(100);
			mpDialog.setProgress(0);
			mpDialog.setCancelable(false);
			mpDialog.setCanceledOnTouchOutside(false);
			AppConfig appConfig = ((MSMApplication) getApplication()).getDbHelper();
			// All three must be present; a missing address shows an uncancellable error whose
			// button uses FinishMainClickListener.
			if (appConfig == null || appConfig.getHomeUrl() == null
					|| appConfig.getResUrl() == null) {
				AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this);
				confirmBuilder.setTitle("获取应用服务器地址错误");
				confirmBuilder.setMessage("获取应用服务器地址错误，请联系系统管理员。");
				confirmBuilder.setPositiveButton("确定",
						new FinishMainClickListener(this));
				confirmBuilder.setCancelable(false);
				confirmBuilder.show();
			} else {
				ProgressDialogTask task = new ProgressDialogTask(this, this,
						appConfig.getHomeUrl(),mpDialog);
				// The home address goes to the task constructor and the resource address to
				// execute. The running task is kept so onBackPressed can cancel it.
				versionTask = task.execute(appConfig.getResUrl());
			}
		}
	}

	private void startVersionCheck() {
		AppConfig appConfig = ((MSMApplication) getApplication()).getDbHelper();
		if (appConfig == null || appConfig.getHomeUrl() == null
				|| appConfig.getResUrl() == null) {
			AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this);
			confirmBuilder.setTitle("获取应用服务器地址错误");
			confirmBuilder.setMessage("获取应用服务器地址错误，请联系系统管理员。");
			// Unlike the one in showDownloadDialog, this error dialog uses ExitMainClickListener
			// and is left cancellable.
			confirmBuilder.setPositiveButton("确定", new ExitMainClickListener(this));
			confirmBuilder.show();
		} else {
			ProgressBarTask task = new ProgressBarTask(this, this,
					appConfig.getHomeUrl());
			versionTask = task.execute(appConfig.getResUrl());
		}
	}

	/**
	 * 显示版本更新通知对话框
	 */
	final void showUpdateDialog(final String installUrl) {
		// With auto-login the prompt is a separate DialogActivity that carries the install address
		// as the "installUrl" extra. Otherwise it is an alert over this activity.
		if (cn.brinelin.msm.ui.AppConfig.autoLogin) {
			Activity activity = ActivityStack.getTopActivity();
			if (activity != null) {
				Intent intent = new Intent(activity, DialogActivity.class);
				intent.putExtra("installUrl", installUrl);
				activity.startActivity(intent);
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle("系统更新")
					.setMessage("发现新版本, 请更新!")
					.setPositiveButton(getResources().getString(R.string.def_ok),
							new ConfirmUrlClickListener(this, installUrl))
					.setNegativeButton(getResources().getString(R.string.def_cancel),
							new RetryMainClickListener(this));

			Dialog dialog = builder.create();
			// The cancel flags are set after show; they still govern later back presses and
			// touches outside the dialog.
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	/*
	 * 执行更新
	 */
	final void downloadApk(String installUrl, Activity activity) {
		// The dialog belongs to the given activity, so the caller decides which window it covers.
		ProgressDialog mpDialog = new ProgressDialog(activity);
		mpDialog.setTitle("正在下载");
		mpDialog.setMessage("请稍候 ...");
		mpDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mpDialog.setMax(100);
		mpDialog.setProgress(0);
		mpDialog.show();
		mpDialog.setCancelable(false);
		mpDialog.setCanceledOnTouchOutside(false);
		ApkDownloadTask downloadTask = new ApkDownloadTask(this, activity,
				installUrl, mpDialog);
		// ApkDownloadTask gets the address and dialog through its constructor, so execute passes
		// nothing.
		downloadTask.execute((Void) null);
	}

	/**
	 * 安装新版本
	 */
	void installApk(String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		// With external storage mounted, the package is read from the storage root; otherwise from
		// the app cache directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath(),
					fileName));
		} else {
			File dir = getCacheDir();
			File apkFile = new File(dir, fileName);
			uri = Uri.fromFile(apkFile);
			// 使缓存目录中的安装包可读
			String command = "chmod +r " + apkFile.getPath();
			try {
				Runtime.getRuntime().exec(command);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Request code 10 returns to onActivityResult, which only finishes this activity.
		startActivityForResult(intent, 10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 comes from the page opened by openPage, and the register thread starts again
		// before finishing. Any other result only finishes.
		if (requestCode == 1) {
			startLoading();
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// interrupt only asks the register thread to stop. The reference is dropped so the thread
		// is not interrupted twice.
		if (loadThread != null) {
			try {
				loadThread.interrupt();
				loadThread = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Only a running version or download task is cancelled, with interruption allowed.
		if (versionTask != null
				&& versionTask.getStatus() == AsyncTask.Status.RUNNING) {
			versionTask.cancel(true);
		}
		// windowManager stays null when no floating view was added, and the catch then lets the
		// activity still finish.
		try {
			windowManager.removeViewImmediate(floatView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	@Override
	public void onDestroy() {
		// 解除重力感应监听
		sensorManager.unregisterListener(this);
		ActivityStack.removeActivity(this);
		if(exitReceiver!=null){
			unregisterReceiver(exitReceiver);
		}
		if (rootLayout != null) {
			rootLayout.setBackgroundDrawable(null);
		}
		if (cachedBackground != null) {
			Bitmap bitmap = cachedBackground.getBitmap();
			if (bitmap != null) {
				bitmap.recycle();
			}
			cachedBackground = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// If the application marks its floating view as shown, the view is added back with the
		// shared layout parameters and the mark is cleared. Failures, such as the view being
		// already attached, are only logged.
		if (app.isFloatShown()) {
			try {
				app.getFloatWindowManager().addView(
						app.getFloatingView(),
						app.getFloatLayoutParams());
				app.setFloatShown(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onStart();
	}

	final void loadXmlFile(String xmlFileName) throws IOException {
		InputStream xmlStream = null;
		InputStream htmlStream = null;
		// An empty name does nothing. Otherwise the file in the resource directory is tried first,
		// and the bundled asset under xml/ is the fallback.
		if (StringUtils.isNotEmpty(xmlFileName)) {
			try {
				try {
					String xmlPath = AppHelper.getResDir(this) + xmlFileName;
					xmlStream = new FileInputStream(xmlPath);
					String htmlContent = XmlReader.read(xmlStream);
					openPage(xmlFileName, htmlContent, "file");
				} catch (Exception e) {
					e.printStackTrace();
					try {
						htmlStream = getAssets().open("xml/" + xmlFileName);
						String htmlContent = XmlReader.read(htmlStream);
						openPage(xmlFileName, htmlContent, "assets");
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			} finally {
				// Both streams are closed whichever branch ran, and at least one of them is null.
				XmlReader.closeQuietly(xmlStream);
				XmlReader.closeQuietly(htmlStream);
			}
		}
	}

	public void openPage(String format, String content, String type) {
		Intent intent = new Intent();
		// The page content chooses the viewer: tabs, image or HTML, checked in that order.
		if (AppUi.isTabsUrl(content)) {
			intent.setClass(this, TabView.class);
		} else if (AppUi.isImageUrl(content)) {
			intent.setClass(this, PageView.class);
		} else if (AppUi.isHtmlUrl(content)) {
			intent.setClass(this, HtmlView.class);
		}
		Bundle bundle = new Bundle();
		FileLogger.logForObject(this, content);
		// The url always points at index.xml, in the resource directory for file content and under
		// the assets otherwise.
		if ("file".equals(type)) {
			bundle.putString("url", AppHelper.getResDir(this) + "index.xml");
		} else {
			bundle.putString("url", "xml/index.xml");
		}
		bundle.putString("xml", content);

		bundle.putString("format", "");
		intent.putExtras(bundle);
		// Request code 1 links the child back to onActivityResult, and this activity finishes
		// right after starting it.
		startActivityForResult(intent, 1);
		
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Keeps getIntent current when the activity is reused for a new launch.
		setIntent(intent);
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		long curTime = System.currentTimeMillis();
		// 每80ms检测一次
		long diffTime = (curTime - lastShakeTime);
		if (diffTime >= 80) {
			lastShakeTime = curTime;
			float x = sensorEvent.values[0];
			float y = sensorEvent.values[1];
			float z = sensorEvent.values[2];
			float diffX = x - lastAccelX;
			float diffY = y - lastAccelY;
			float diffZ = z - lastAccelZ;
			lastAccelX = x;
			lastAccelY = y;
			lastAccelZ = z;
			// Speed is the change in acceleration per millisecond scaled by 10000. A change of
			// magnitude 31 over 80 ms gives 31 / 80 * 10000 = 3875, which passes 3800; a change of
			// 30 gives 3750, which does not.
			double speed = Math.sqrt(diffX * diffX + diffY * diffY + diffZ
					* diffZ)
					/ diffTime * 10000;
			// 判断是否是摇晃动作
			if (speed >= 3800) {
				// Vibrates for 500 ms before notifying shakeHandler.
				vibrator.vibrate(500);
				Message msg = new Message();
				msg.what = 10;
				shakeHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onStop() {
		sensorManager.unregisterListener(this);
		super.onStop();
	}

	@Override
	protected void onPause() {
		// The listener is removed here, in onStop and in onDestroy, pairing with its registration
		// in onResume.
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	private void showFloatView() {
		// 初始化
		floatView = new FloatView(this);
		// 顶层应用程序管理器
		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// The layout parameters come from the application and are changed in place, so onStart
		// reuses these same values when re-adding the view.
		WindowManager.LayoutParams layoutParams =((MSMApplication) getApplicationContext()).getFloatLayoutParams();
		// TYPE_PHONE puts the view in a system-level window above ordinary app windows.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		// The floating view never takes focus, and touches outside it pass to the windows behind.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// 获取应用当前宽度和高度
		WindowManager windowsManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowsManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		CacheProperties.saveScreenWidth(this, screenWidth);
		CacheProperties.saveScreenHeight(this, screenHeight);
		// Places the top-left corner 50 dp from the right edge and 120 dp from the bottom. On a
		// 720 by 1280 screen at density 2 that gives x = 620 and y = 1040.
		layoutParams.x = screenWidth - DisplayUtils.dipToPx(this, 50);
		layoutParams.y = screenHeight - DisplayUtils.dipToPx(this, 120);
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManager.addView(floatView, layoutParams);
		floatView.setOnClickListener(this);

		// Handing both to the application lets onStart re-add the view.
		app.setWindowManager(windowManager);
		app.setFloatingView(floatView);
	}

	@Override
	public void onClick(View v) {
		// Any tap on the floating view opens AboutActivity.
		Intent intent  = new Intent(this, AboutActivity.class);
		this.startActivity(intent);

	}
	
	final void scheduleAlarm() {
        Intent intent = new Intent(this, PushAlarmReceiver.class);
        intent.setAction("repeating");
        // Get the AlarmManager service
        PendingIntent sender = PendingIntent.getBroadcast(this, 17, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The first broadcast fires immediately, then every 20 * 60 * 1000 ms, which is 20
        // minutes, waking the device if needed.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 20 * 60 * 1000, sender);
    }

}
