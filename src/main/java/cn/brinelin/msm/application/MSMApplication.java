/*
 * Application singleton that sets up process-wide services at startup and holds shared state that
 * activities and helpers read through its getters. onCreate creates the location client, download
 * DAO, crash handler, map SDK, emoji table, download service and broadcast receivers, and
 * publishes the instance for getInstance. Downloads go through taskQueue: addDownload appends
 * unique paths, and startDownloads or startFloatingProgress take the head entry, show a bottom
 * progress strip as a system overlay window, fill it from stored thread progress and start the
 * download. The activity lifecycle hooks keep started and visible flags for each activity and
 * raise foreground and background events when the whole set changes.
 */
package cn.brinelin.msm.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.diagnostic.ActivityStack;
import app.diagnostic.AppHelper;
import app.diagnostic.AppNavigator;
import app.diagnostic.DisplayUtils;
import app.diagnostic.FileDownloader;

import files.FileUtils;

import cn.brinelin.msm.android.DownloadInfoReceiver;
import cn.brinelin.msm.android.DownloadManagerService;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.MenuConfig;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;

import crash.CrashHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class MSMApplication extends Application {
	public LocationClient locationClient = null;
	public String appKey = "YOUR_APP_KEY";

	boolean initialized = true;

	int retryCount;
	String lastMessage;
	public boolean firstLaunch;
	public boolean restarted;
	public LocationClientOption.LocationMode locationMode;
	private MenuConfig pageData;

	private static MSMApplication instance = null;
	/**
	 * Download paths with no duplicates; the entry at index 0 is the one both progress overlays
	 * show and download.
	 */
	private List<String> taskQueue = new ArrayList<String>();
	/**
	 * Started and visible flags for each activity, used for foreground and background detection;
	 * it is created in onCreate, so the lifecycle hooks must not run before that.
	 */
	private Map<Activity, ActivityState> activityStates;
	/**
	 * Kept apart from activityStates: filled only through addActivity and removeActivity, and read
	 * by onActivityDestroyed to decide whether to log the stop.
	 */
	private List<Activity> activityStack = new ArrayList<Activity>();
	private String channel = "default";
	private String errorMessage = "no error occur";
	ProgressObservable config = new ProgressObservable();
	public LocationManager locationManager = null;
	private RelativeLayout progressLayout;
	private List<ProgressDialog> progressDialogs = new ArrayList<ProgressDialog>();
	private List<Dialog> dialogs = new ArrayList<Dialog>();
	ThreadDao downloadDao = null;
	private int pendingCount = 0;
	private AppUi uiController;
	Activity currentActivity = null;
	private Uploader sessionManager;
	private Map<String, String> emojiMap = new LinkedHashMap<String, String>();
	/**
	 * ARGB opaque black: alpha 0xff, with red, green and blue all 0x00.
	 */
	private int textColor = 0xff000000;
	private SessionStore downloadNotifier;
	private Map<String, SQLiteOpenHelper> dbHelpers = new LinkedHashMap<String, SQLiteOpenHelper>();
	private AppConfig appConfig;

	/**
	 * Returns null until onCreate has run, because instance is only assigned there.
	 */
	public static synchronized MSMApplication getInstance() {
		return instance;
	}

	WindowManager windowManager;

	private FloatView floatingView;

	private WindowManager floatWindowManager;

	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

	private WindowManager.LayoutParams floatLayoutParams = new WindowManager.LayoutParams();

	private BDLocationListener locationListener;

	private boolean floatShown = false;

	private PowerManager.WakeLock wakeLock;

	private DownloadInfoReceiver downloadReceiver;
	private SharedPreferences prefs;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	private HashMap<String, String> extras = new HashMap<String, String>();

	public HashMap<String, Timer> timers = new HashMap<String, Timer>();// 计时器

	@TargetApi(14)
	@Override
	public void onCreate() {
		// Objects built before instance is assigned get null, or a previous value, if their
		// constructors call getInstance.
		downloadNotifier = new SessionStore(this);
		activityStates = new HashMap<Activity, ActivityState>();
		locationClient = new LocationClient(this);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		downloadDao = new ThreadDao(getApplicationContext());
		// From here on getInstance returns this application, and the Uploader below is given the
		// same object through instance.
		instance = this;
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		initBaiduSdk();
		initEmojiMap();
		super.onCreate();
		startDownloadService();
		setPrefs(getSharedPreferences("imag_params", Context.MODE_PRIVATE));
		sessionManager = new Uploader(instance);
		// Ticks arrive once a minute, and ACTION_TIME_TICK is only delivered to receivers
		// registered in code.
		registerTimeTickReceiver();

		registerScreenReceiver(this);
		registerDownloadReceiver();
		// The static lists are only created when still null, so anything stored in them earlier is
		// kept.
		if (pendingFiles == null) {
			pendingFiles = new ArrayList<String>();
		}
		if (downloadQueue == null) {
			downloadQueue = new ArrayList<String>();
		}
		registerActivityLifecycleCallbacks(new BadgeLifecycleCallbacks(this));
	}

	/**
	 * The receiver object is kept in a field so that onTerminate can unregister the same instance.
	 */
	private void registerDownloadReceiver() {
		downloadReceiver = new DownloadInfoReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.brinelin.msm.android.DownloadInfoReceiver");
		registerReceiver(downloadReceiver, filter);
	}

	private void startDownloadService() {
		Intent intent = new Intent(getApplicationContext(),
				DownloadManagerService.class);
		startService(intent);
	}

	public SessionStore getNotifier() {
		return downloadNotifier;
	}

	/**
	 * 初始化百度Sdk使用的方法
	 */
	public void initBaiduSdk() {
		try {
			// Initialization is skipped when the device brand equals generic in any letter case;
			// any exception is printed and swallowed so startup continues without the map SDK.
			if (!"generic".equalsIgnoreCase(Build.BRAND)) {
				SDKInitializer.initialize(this);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onTerminate() {
		// Only the download receiver is unregistered here; onTerminate runs only in emulated
		// process environments, not on real devices.
		unregisterReceiver(downloadReceiver);
		super.onTerminate();
	}

	public void onAppPaused() {

	}

	public void releaseMemory() {

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		releaseMemory();
	}

	private static boolean foregroundFlag = false;

	public static void setForegroundFlag(boolean b) {
		foregroundFlag = b;
	}

	public List<String> getTaskQueue() {
		return taskQueue;
	}

	public ProgressObservable getConfig() {
		return config;
	}

	/**
	 * Adds filePath only if no equal string is already queued, and reports whether it was added:
	 * with a queue holding "a", addDownload("a") returns false and leaves the queue as it was.
	 * filePath must not be null because equals is called on it.
	 */
	public boolean addDownload(String filePath) {
		boolean startTask = true;
		for (String filePathVal : getTaskQueue()) {
			if (filePath.equals(filePathVal)) {
				startTask = false;
				break;
			}
		}
		if (startTask) {
			getTaskQueue().add(filePath);
		}
		return startTask;
	}

	public void startDownloads() {
		// Acts only when the queue holds exactly one entry, that is, right after the first path
		// was added to an empty queue; with two or more entries queued, nothing is shown here.
		if (getTaskQueue().size() == 1) {
			showActivityProgress();
		}
	}

	public void startFloatingProgress() {
		showFloatingProgress();
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
		// The channel is also pushed to AppSettings as the root path, so the two match only when
		// the channel is changed through this setter.
		AppSettings.getInstance().setRootPath(channel);
	}

	public MenuConfig getPageData() {
		return pageData;
	}

	public void setPageData(MenuConfig pageData) {
		this.pageData = pageData;
	}

	/**
	 * The configuration the server sent at registration, or null before it arrived.
	 */
	public AppConfig getDbHelper() {
		return appConfig;
	}

	public void setDbHelper(AppConfig appConfig) {
		this.appConfig = appConfig;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public static ArrayList<String> pendingFiles = null;

	public static int maxConcurrentTasks = 20;

	public static ArrayList<String> downloadQueue;

	/**
	 * Builds the same bottom progress strip as showActivityProgress but needs no live activity,
	 * and runs the download on a plain thread instead of FileDownloadTask. The queue must not be
	 * empty, since get(0) throws otherwise.
	 */
	private void showFloatingProgress() {
		String urlStr = getTaskQueue().get(0);
		String fileName = FileUtils.getFileName(urlStr);
		String folderPath = AppHelper.getAttachmentDir(this);
		String localfile = folderPath + "/" + fileName;
		setProgressLayout(new RelativeLayout(this));
		getProgressLayout().setGravity(Gravity.CENTER_HORIZONTAL);
		ProgressBar progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		Drawable drawable = getResources().getDrawable(
				cn.fingersoft.imag.czyyhbs.R.drawable.progaressbar);
		progressBar.setProgressDrawable(drawable);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setMax(100);
		// Resumes the bar from the first stored thread record for this URL: with start 0, end 1000
		// and finished 250, the bar shows 100 * 250 / 1000 = 25.
		List<ThreadInfo> list = downloadDao.queryByUrl(urlStr);
		if (list.size() > 0) {
			ThreadInfo info = list.get(0);
			int total = info.getEndPos() - info.getStartPos();
			int value = info.getFinished();
			// A record whose finished count equals its end position counts as no progress, so an
			// earlier completed download starts the bar at 0.
			if (value == info.getEndPos()) {
				value = 0;
			}
			if (value > 0) {
				// value * 1.0 forces floating-point division; integer division would give 0 for
				// any partial progress.
				progressBar.setProgress((int) (100 * ((value * 1.0) / total)));
			} else {
				progressBar.setProgress(0);
			}
		} else {
			progressBar.setProgress(0);
		}
		// 20 dp converted to pixels for the device density, used both for the bar and for the
		// window height.
		int progHeight = DisplayUtils.dipToPx(this, 20);
		getProgressLayout().addView(progressBar,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						progHeight));

		TextView txtTip = new TextView(this);
		txtTip.setVisibility(View.VISIBLE);
		txtTip.setGravity(Gravity.CENTER);
		txtTip.setTextColor(Color.WHITE);
		txtTip.setText("正在下载文件 ...");
		getProgressLayout().addView(
				txtTip,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		setProgressLayout(progressLayout);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.format = PixelFormat.RGBA_8888;
		params.height = progHeight;
		params.gravity = Gravity.BOTTOM;
		params.setTitle("Load Average");
		// The strip takes neither focus nor touches, so input passes through to the windows
		// beneath it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		// A system alert window sits above every activity and requires the SYSTEM_ALERT_WINDOW
		// permission.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

		setWindowManager((WindowManager) getApplicationContext()
				.getSystemService("window"));
		// The layout is added through the application's window manager, and the same manager and
		// layout are handed to the download thread.
		getWindowManager().addView(getProgressLayout(), params);
		setWindowManager(windowManager);
		startDownloadThread(getWindowManager(), getProgressLayout(),
				progressBar, urlStr, fileName, localfile, new Handler());
	}

	private void showActivityProgress() {
		String urlStr = getTaskQueue().get(0);
		List<Activity> activities = ActivityStack.activities;
		// Takes the top of ActivityStack, which screens such as SettingActivity register into;
		// when the stack is empty, the currentActivity stored earlier is reused.
		if (activities.size() > 0) {
			currentActivity = activities.get(activities.size() - 1);
		}
		// Nothing is shown or downloaded when there is no activity or the top one is finishing,
		// and the path stays queued.
		if (currentActivity != null && !currentActivity.isFinishing()) {
			setProgressLayout(new RelativeLayout(this));
			getProgressLayout().setGravity(Gravity.CENTER_HORIZONTAL);
			ProgressBar progressBar = new ProgressBar(this, null,
					android.R.attr.progressBarStyleHorizontal);
			Drawable drawable = getResources().getDrawable(
					cn.fingersoft.imag.czyyhbs.R.drawable.progaressbar);
			progressBar.setProgressDrawable(drawable);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setMax(100);
			List<ThreadInfo> list = downloadDao.queryByUrl(urlStr);
			if (list.size() > 0) {
				ThreadInfo info = list.get(0);
				int total = info.getEndPos() - info.getStartPos();
				int value = info.getFinished();
				if (value == info.getEndPos()) {
					value = 0;
				}
				if (value > 0) {
					progressBar
							.setProgress((int) (100 * ((value * 1.0) / total)));
				} else {
					progressBar.setProgress(0);
				}
			} else {
				progressBar.setProgress(0);
			}
			int progHeight = DisplayUtils.dipToPx(this, 20);
			getProgressLayout().addView(progressBar,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							progHeight));

			TextView txtTip = new TextView(this);
			txtTip.setVisibility(View.VISIBLE);
			txtTip.setGravity(Gravity.CENTER);
			txtTip.setTextColor(Color.WHITE);
			txtTip.setText("正在下载文件 ...");
			getProgressLayout().addView(
					txtTip,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.format = PixelFormat.RGBA_8888;
			params.height = progHeight;
			params.gravity = Gravity.BOTTOM;
			params.setTitle("Load Average");
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

			setWindowManager((WindowManager) getApplicationContext()
					.getSystemService("window"));
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			getWindowManager().addView(getProgressLayout(), params);
			setWindowManager(windowManager);
			String fileName = FileUtils.getFileName(urlStr);
			String folderPath = AppHelper.getAttachmentDir(this);
			String localfile = folderPath + "/" + fileName;
			// Creates the parent folder of the target file before the download starts writing into
			// it.
			File saveFolder = new File(FileUtils.getParentPath(localfile));
			if (!saveFolder.exists()) {
				saveFolder.mkdirs();
			}
			// FileDownloadTask gets the bar it updates; execute receives a single null argument.
			new FileDownloadTask(this, urlStr, localfile, progressBar, fileName)
					.execute((Void) null);
		}
	}

	final void startDownloadThread(WindowManager windowManager,
			RelativeLayout progressLayout, ProgressBar progressBar,
			String downUrl, String fileName, String saveFilePath, Handler handler) {

		final Handler handler2 = handler;
		final String srcUrl = downUrl;
		final String destFilePath = saveFilePath;
		final ProgressBar progBar = progressBar;
		final RelativeLayout progLayout = progressLayout;
		final WindowManager winManager = windowManager;
		// The shared download state is set before start(), so the new thread sees it from its
		// first step.
		FileDownloader.state = 2;
		// The runnable gets the handler created on the caller's thread, along with the layout and
		// window manager the strip was shown with.
		new Thread(new DownloadRunnable(this, progBar, srcUrl, destFilePath,
				handler2, progLayout, winManager)).start();
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);

	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public Uploader getSessionManager() {
		return sessionManager;
	}

	public void setLocationListener(BDLocationListener listener) {
		this.locationListener = listener;
	}

	public BDLocationListener getLocationListener() {
		return locationListener;
	}

	public List<ProgressDialog> getProgressDialogs() {
		return progressDialogs;
	}

	public void setWindowManager(WindowManager windowManager) {
		this.windowManager = windowManager;
	}

	public WindowManager getWindowManager() {
		return windowManager;
	}

	public void setProgressLayout(RelativeLayout progressLayout) {
		this.progressLayout = progressLayout;
	}

	public RelativeLayout getProgressLayout() {
		return progressLayout;
	}

	public void setUiController(AppUi uiController) {
		this.uiController = uiController;
	}

	public AppUi getUiController() {
		return uiController;
	}

	public WindowManager.LayoutParams getWindowLayoutParams() {
		return layoutParams;
	}

	public List<Dialog> getDialogs() {
		return dialogs;
	}

	public WindowManager.LayoutParams getFloatLayoutParams() {
		return floatLayoutParams;
	}

	public void setTaskQueue(List<String> taskQueue) {
		this.taskQueue = taskQueue;
	}

	private String sessionId;

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {

		return sessionId;
	}

	public void setFloatingView(FloatView floatView) {
		this.floatingView = floatView;
	}

	public FloatView getFloatingView() {
		return floatingView;
	}

	public void setFloatShown(boolean floatShown) {
		this.floatShown = floatShown;
	}

	public boolean isFloatShown() {
		return floatShown;
	}

	public void setFloatWindowManager(WindowManager floatWindowManager) {
		this.floatWindowManager = floatWindowManager;
	}

	public WindowManager getFloatWindowManager() {
		return floatWindowManager;
	}

	public Map<String, String> getEmojiMap() {
		// Returns null rather than an empty map when there are no entries; after onCreate it holds
		// the 17 entries from initEmojiMap, in insertion order.
		if (emojiMap.isEmpty()) {
			return null;
		}
		return emojiMap;
	}

	private void initEmojiMap() {
		// Maps bracketed tags to GIF asset names, kept in insertion order because the map is a
		// LinkedHashMap.
		emojiMap.put("[微笑]", "gif1.gif");
		emojiMap.put("[呲牙]", "gif2.gif");
		emojiMap.put("[大笑]", "gif3.gif");
		emojiMap.put("[可爱]", "gif4.gif");
		emojiMap.put("[流泪]", "gif5.gif");
		emojiMap.put("[抠鼻]", "gif6.gif");
		emojiMap.put("[惊讶]", "gif7.gif");
		emojiMap.put("[害羞]", "gif8.gif");
		emojiMap.put("[调皮]", "gif9.gif");
		emojiMap.put("[闭嘴]", "gif10.gif");
		emojiMap.put("[鄙视]", "gif11.gif");
		emojiMap.put("[爱心]", "gif12.gif");
		emojiMap.put("[大哭]", "gif13.gif");
		emojiMap.put("[偷笑]", "gif14.gif");
		emojiMap.put("[脸红]", "gif15.gif");
		emojiMap.put("[呕吐]", "gif16.gif");
		emojiMap.put("[加油]", "gif17.gif");
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextColor() {
		return textColor;
	}

	private void registerTimeTickReceiver() {
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		MyBroadcastReceiver tickReceiver = new MyBroadcastReceiver();
		registerReceiver(tickReceiver, intentFilter);
	}

	public Map<String, SQLiteOpenHelper> getDbHelpers() {
		return dbHelpers;
	}

	private boolean backgroundMode = false;

	public void setBackgroundMode(boolean backgroundMode) {
		this.backgroundMode = backgroundMode;
	}

	public boolean isBackgroundMode() {
		return backgroundMode;
	}

	private class ActivityState {
		/**
		 * New entries start out both started and visible, so a newly created activity counts as
		 * foreground before onActivityStarted runs.
		 */
		public boolean started;
		public boolean visible;

		public ActivityState() {
			started = true;
			visible = true;
		}
	}

	/**
	 * True when at least one tracked activity is started; false for an empty map.
	 */
	private boolean hasStartedActivity() {
		boolean result = false;
		for (ActivityState item : activityStates.values()) {
			if (item.started) {
				result = true;
				break;
			}
		}
		return result;
	}

	private boolean hasVisibleActivity() {
		boolean result = false;
		for (ActivityState item : activityStates.values()) {
			if (item.visible) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void onActivityCreated(Activity activity, boolean configChanging) {
		// The start log is written only when a configuration-change creation goes into an empty
		// map; other first creations do not log it.
		if (configChanging && activityStates.isEmpty())
			logAppStart();
		activityStates.put(activity, new ActivityState());
	}

	public void onActivityStarted(Activity activity) {
		// Foreground fires only when every tracked entry is neither started nor visible. Because
		// new entries begin started, the first activity that is created and then started does not
		// fire it; it fires when, for example, an activity that was stopped and set invisible is
		// started again. The activity must already be tracked, or get returns null and the
		// assignment throws.
		if (!(hasStartedActivity() || hasVisibleActivity()))
			onEnterForeground();
		activityStates.get(activity).started = true;
	}

	public void setActivityVisible(Activity activity, boolean visible) {
		// Visibility counts toward foreground as well, so an activity left visible keeps
		// onActivityStopped from reporting background.
		activityStates.get(activity).visible = visible;
	}

	public void onActivityStopped(Activity activity, boolean configChanging) {
		// The started flag is cleared before the check, so this activity no longer counts;
		// configuration changes never report background.
		activityStates.get(activity).started = false;
		if (!configChanging && !(hasStartedActivity() || hasVisibleActivity()))
			onEnterBackground();
	}

	public void onActivityDestroyed(Activity activity, boolean finishing) {
		activityStates.remove(activity);
		// This checks activityStack, not activityStates, so the stop log depends on addActivity
		// and removeActivity having been called in step.
		if (finishing && activityStack.isEmpty())
			logAppStop();
	}

	private static String logTag = "MSMApplication";

	private void logAppStart() {
		Log.i(logTag, "Start");
	}

	private void onEnterBackground() {
		Log.i(logTag, "Background");
		AppNavigator.onBackground();
	}

	private void onEnterForeground() {
		AppNavigator.onForeground();
		Log.i(logTag, "Foreground");
	}

	private void logAppStop() {
		Log.i(logTag, "Stop");
	}

	boolean loggingEnabled = false;

	boolean debugEnabled = false;

	private HashMap<String, Object> attributes = new HashMap<String, Object>();

	private ScreenOnBroadcastReceiver screenReceiver;

	private boolean screenReceiverRegistered = false;

	private boolean networkReady = false;

	public void registerScreenReceiver(Context context) {
		// The flag turns repeat calls into no-ops, so only the first context passed in holds the
		// registration.
		if (!screenReceiverRegistered) {
			screenReceiverRegistered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			screenReceiver = new ScreenOnBroadcastReceiver();
			context.registerReceiver(screenReceiver, filter);
		}
	}

	public void exitApp() {
		// Ends the process at once, without running any activity or application lifecycle
		// callbacks.
		System.exit(0);
	}

	public HashMap<String, String> getExtras() {
		return extras;
	}

	public void setNetworkReady(boolean networkReady) {
		this.networkReady = networkReady;
	}

	public SharedPreferences getPrefs() {
		return prefs;
	}

	public void setPrefs(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	private RelativeLayout overlayLayout;

	public void setOverlayLayout(RelativeLayout overlayLayout) {
		this.overlayLayout = overlayLayout;
	}

	public RelativeLayout getOverlayLayout() {
		return overlayLayout;
	}

	public void setWakeLock(PowerManager.WakeLock wakeLock) {
		this.wakeLock = wakeLock;
	}

	public PowerManager.WakeLock getWakeLock() {
		return wakeLock;
	}
}
