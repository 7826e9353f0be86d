package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import app.diagnostic.ActivityResultHandler;
import app.diagnostic.ActivityStack;
import app.diagnostic.AppHelper;
import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.application.FloatView;
import cn.brinelin.msm.application.HomeKeyEventBroadCastReceiver;
import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.javascript.JsPage;
import cn.brinelin.msm.javascript.JsPageBody;
import cn.brinelin.msm.ui.AppConfig;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.LifecycleComponent;
import cn.brinelin.msm.ui.MenuConfig;
import cn.brinelin.msm.ui.MenuItem;
import cn.brinelin.msm.ui.TabGroup;
import cn.brinelin.msm.ui.VideoPlayerView;
import cn.brinelin.msm.ui.WebPage;
import cn.brinelin.msm.view.PageFragment;
import cn.fingersoft.imag.czyyhbs.R;
import util.StringUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;

/**
 * Hosts a page whose content is a tab bar (the page XML has "tabs"): the page's tab group fragment
 * fills the screen. Like PageView it runs the page's onload, onactive, oninactive, onback and
 * onunload handlers, offers the page's menu, opens the settings on a shake, and on the home page
 * asks before leaving the app.
 */
public class TabView extends FragmentActivity implements SensorEventListener {
	/** The page shown; its scripts, menu and handlers are used. */
	AppUi currentPage;
	/** Set when "clear attachments" is ticked in the exit dialog. */
	boolean backPressed = false;
	private MSMApplication app;
	private SensorManager sensorManager;
	private Vibrator vibrator;
	private MenuConfig menuConfig;
	private boolean menuNeedsRefresh;
	boolean backPressPending = false;
	private boolean focusLoaded = false;
	private Timer timer = new Timer();
	private TimerTask backPressTask;
	private long lastSensorTime;
	private float lastSensorX;
	private float lastSensorY;
	private float lastSensorZ;
	private long lastShakeTime = 0L;
	private HomeKeyEventBroadCastReceiver homeKeyReceiver;
	private BroadcastReceiver exitAppReceiver = new TabViewFinishReceiver(this);
	private NetWorkBroadCastReceiver netStateReceiver = new NetWorkBroadCastReceiver();
	private Handler shakeHandler = new TabShakeHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			String appCode = savedInstanceState.getString("appCode");
			if (StringUtils.isNotEmpty(appCode)) {
				AppConfig.appName = appCode;
			}
		}
		app = (MSMApplication) getApplication();
		app.onActivityCreated(this, savedInstanceState == null);

		org.mozilla.javascript.Context scriptRuntime = org.mozilla.javascript.Context.enter();
		scriptRuntime.setOptimizationLevel(-1);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStack.addActivity(this);
		app.setFloatShown(false);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		AppUi page = (AppUi) getLastNonConfigurationInstance();
		if (page == null) {
			page = createPage(scriptRuntime);
		}
		currentPage = page;
		menuConfig = currentPage.getPageData();
		if (menuConfig == null) {
			cn.brinelin.msm.application.AppConfig config = app.getDbHelper();
			if (config != null && config.getMenu() != null) {
				menuConfig = config.getMenu();
			}
		}

		setContentView(R.layout.activity_main);
		TabGroup tabGroup = currentPage.getViewBuilder().getPageInfo();
		if (tabGroup != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, tabGroup.getFragment()).commit();
		} else {
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new PageFragment(currentPage)).commit();
		}

		homeKeyReceiver = new HomeKeyEventBroadCastReceiver();
		registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		registerReceiver(exitAppReceiver, new IntentFilter("exitapp"));
		registerReceiver(netStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		JsPageBody.notificationCount = 0;
	}

	/**
	 * Builds the page from the intent's url and xml and makes it the current page; the page that
	 * was current becomes its parent.
	 */
	private AppUi createPage(org.mozilla.javascript.Context scriptRuntime) {
		Intent intent = getIntent();
		AppUi page = new JsPage(this, scriptRuntime);
		page.setInActivity(false);
		page.setParentPage(AppUi.getCurrent());
		AppUi.setCurrent(page);
		app.setUiController(page);
		page.setBaseUrl(intent.getStringExtra("url"));
		page.setPageXml(intent.getStringExtra("xml"));
		page.setAnimation(intent.getStringExtra("animation"));
		page.setPageName(intent.getStringExtra("parameter"));
		page.setAppUrl(intent.getStringExtra("appcode"));
		page.setLastUrl(intent.getStringExtra("appname"));
		page.renderPage();
		page.setPostData(intent.getStringExtra("format"));
		return page;
	}

	public AppUi getCurrentPage() {
		return currentPage;
	}

	/**
	 * Takes over the page's menu when it defines items; the options menu is rebuilt when next
	 * shown.
	 */
	public void refreshOptionsMenu() {
		MenuConfig newMenuConfig = currentPage.getPageData();
		if (newMenuConfig != null && newMenuConfig.getItems().size() > 0) {
			menuConfig = newMenuConfig;
			menuNeedsRefresh = true;
		}
	}

	@Override
	public void onResume() {
		for (LifecycleComponent component : currentPage.getPageCallbacks()) {
			component.onPageResume();
		}
		super.onResume();
		if (sensorManager != null) {
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
		}
		app.addActivity(this);
		WebPage root = currentPage.getViewBuilder();
		if (root != null) {
			runHandler(root, ScriptableObject.getProperty(root, "onactive"), root.getZoomMode(), "onactive");
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		app.setActivityVisible(this, hasFocus);
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !focusLoaded) {
			focusLoaded = true;
			WebPage root = currentPage.getViewBuilder();
			if (root != null) {
				runHandler(root, ScriptableObject.getProperty(root, "onload"), root.getCacheKey(), "onload");
			}
		}
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		for (LifecycleComponent component : currentPage.getPageCallbacks()) {
			component.onPagePause();
		}
		app.removeActivity(this);
		currentPage.applyExitAnimation(this);
		super.onPause();
	}

	@Override
	protected void onStart() {
		app.onActivityStarted(this);
		if (app.isFloatShown()) {
			try {
				app.getFloatWindowManager().addView(app.getFloatingView(), app.getFloatLayoutParams());
				app.setFloatShown(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		app.onActivityStopped(this, isFinishing());
		sensorManager.unregisterListener(this);
		WebPage root = currentPage.getViewBuilder();
		if (root != null) {
			runHandler(root, ScriptableObject.getProperty(root, "oninactive"), root.getScrollMode(), "oninactive");
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		app.onActivityDestroyed(this, isFinishing());
		for (LifecycleComponent component : currentPage.getPageCallbacks()) {
			component.onPageDestroy();
		}
		try {
			currentPage.getViewBuilder().clearTimers(this);
			currentPage.cancelAsyncTasks();
		} catch (Exception e) {
			e.printStackTrace();
		}
		timer.cancel();
		try {
			unregisterReceiver(homeKeyReceiver);
			unregisterReceiver(exitAppReceiver);
			unregisterReceiver(netStateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			currentPage.recycleBitmaps();
			List<WebView> webViews = currentPage.getWebViews();
			if (webViews != null) {
				for (WebView webView : webViews) {
					webView.setVisibility(View.GONE);
					webView.destroy();
				}
			}
			ActivityStack.removeActivity(this);
			org.mozilla.javascript.Context.exit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<Dialog> dialogs = app.getDialogs();
		if (dialogs != null) {
			for (Dialog dialog : dialogs) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			dialogs.clear();
		}
		WebPage root = currentPage.getViewBuilder();
		if (root != null) {
			new ScriptUnloadTask(this, ScriptableObject.getProperty(root, "onunload"), root).execute((Void) null);
		}
		if (currentPage.getChildPage() != null) {
			currentPage.getChildPage().setParentPage(currentPage.getParentPage());
		} else {
			AppUi.setCurrent(currentPage.getParentPage());
			currentPage.setParentPage(null);
		}
		super.onDestroy();
	}

	/**
	 * Runs a page handler: the handler function when the page has one, else the script text.
	 */
	private void runHandler(WebPage root, Object handler, String script, String name) {
		try {
			if (handler instanceof Function) {
				((Function) handler).call(currentPage.getPageListener(), currentPage, root, new Object[0]);
			} else if (StringUtils.isNotEmpty(script)) {
				currentPage.getPageListener().evaluateString(root, script, name, 0, null);
			}
		} catch (Exception e) {
			ErrorDialogs.showJsError(currentPage, e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		fillMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (menuNeedsRefresh && menuConfig != null) {
			menu.clear();
			fillMenu(menu);
			menuNeedsRefresh = false;
		}
		return true;
	}

	/**
	 * Adds the menu's items; each item's id is its index in the menu.
	 */
	private void fillMenu(Menu menu) {
		if (menuConfig == null) {
			return;
		}
		List<MenuItem> menuItems = menuConfig.getItems();
		for (int i = 0; i < menuItems.size(); i++) {
			MenuItem menuItem = menuItems.get(i);
			android.view.MenuItem item = menu.add(0, i, Menu.NONE, menuItem.getTitle());
			if (StringUtils.isNotEmpty(menuItem.getDescription())) {
				Bitmap bm = BitmapFactory.decodeFile(AppHelper.getResDir(this) + menuItem.getDescription());
				item.setIcon(new BitmapDrawable(getResources(), bm));
			} else if (menuItem.getIcon() != 0) {
				item.setIcon(menuItem.getIcon());
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		if (menuConfig != null) {
			MenuItem menuItem = menuConfig.getItems().get(item.getItemId());
			if (menuItem != null && StringUtils.isNotEmpty(menuItem.getAction())) {
				try {
					currentPage.getPageListener().evaluateString(currentPage, menuItem.getAction(), "onclick", 0, null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(currentPage, e);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		AppUi.setCurrent(currentPage);
		if (requestCode == 1 && resultCode == 10) {
			setResult(10);
			finish();
		}
		if (requestCode == 7 && resultCode == 7) {
			ActivityResultHandler.handleTakePhoto(currentPage, intent);
		}
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			ActivityResultHandler.handlePickPicture(currentPage, intent);
		} else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
			ActivityResultHandler.handlePickMedia(currentPage, intent, getContentResolver());
		} else if (requestCode == 13) {
			ActivityResultHandler.handlePickMediaCanceled(currentPage, getContentResolver());
		} else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
			ActivityResultHandler.handlePickAudio(currentPage, intent);
		} else if (requestCode == 14) {
			ActivityResultHandler.handlePickFile(currentPage, intent, getContentResolver());
		}
		if (requestCode == 1 && resultCode == 30) {
			String action = intent.getStringExtra("parent_callback_script");
			runScript(action, "callbackscript");
		}
		if (requestCode == 1 && resultCode == 40) {
			int closePage = intent.getIntExtra("closePageSize", 0);
			if (--closePage > 0) {
				intent.putExtra("closePageSize", closePage);
				setResult(40, intent);
			}
			if (closePage >= 0) {
				finish();
			}
		}
		if (requestCode == 1 && resultCode == 50) {
			int closePage = intent.getIntExtra("closePageSize", 0);
			if (--closePage >= 0) {
				intent.putExtra("closePageSize", closePage);
				setResult(50, intent);
				finish();
			} else {
				runScript(intent.getStringExtra("callbackfunction"), "callback_function");
			}
		}
	}

	private void runScript(String script, String name) {
		if (StringUtils.isNotEmpty(script)) {
			try {
				currentPage.getPageListener().evaluateString(currentPage, script, name, 0, null);
			} catch (Exception e) {
				ErrorDialogs.showJsError(currentPage, e);
			}
		}
	}

	/**
	 * The page's onback handler takes over the back key. Without one, a page other than the home
	 * page closes; on the home page a "delete" page asks whether to clear the attachments, a
	 * "forcedelete" page asks to exit, and any other page exits on a second press within two
	 * seconds.
	 */
	@Override
	public void onBackPressed() {
		if (StringUtils.isEmpty(currentPage.getAppUrl()) || StringUtils.isEmpty(currentPage.getLastUrl())) {
			SharedPreferences setting = getSharedPreferences("appcode", Context.MODE_PRIVATE);
			AppConfig.appName = setting.getString("appcode", "");
			AppConfig.autoLogin = setting.getBoolean("appoffline", false);
			app.setChannel(setting.getString("appname", ""));
			super.onBackPressed();
			return;
		}
		backPressed = false;
		WebPage root = currentPage.getViewBuilder();
		String pageName = root.getPageName();
		String onLoadScript = root.getOnLoadScript();
		String onHideScript = root.getOnHideScript();
		Object handler = ScriptableObject.getProperty(root, "onback");
		if (handler instanceof Function) {
			runHandler(root, handler, null, "onback");
		} else if (StringUtils.isNotEmpty(onHideScript)) {
			runScript(onHideScript, "onback");
		} else if (!"index".equals(pageName) && (!"home".equals(pageName) || AppConfig.offlineMode)) {
			if (ActivityStack.activities.size() == 1) {
				WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				FloatView floatingView = app.getFloatingView();
				try {
					windowManager.removeViewImmediate(floatingView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onBackPressed();
		} else if ("delete".equals(onLoadScript)) {
			new AlertDialog.Builder(this).setTitle("退出")
					.setMultiChoiceItems(new String[] { "是否清除附件" }, new boolean[] { false },
							new TabClearCacheCheckListener(this))
					.setPositiveButton("确定", new TabClearCacheExitListener(this))
					.setNegativeButton("取消", new TabViewDismissListener(this)).show();
		} else if ("forcedelete".equalsIgnoreCase(onLoadScript)) {
			new AlertDialog.Builder(this).setTitle("退出").setMessage("确定要退出应用吗?")
					.setPositiveButton("确定", new ClearCacheConfirmListener(this))
					.setNegativeButton("取消", null).show();
		} else if (!backPressPending) {
			backPressPending = true;
			Toast.makeText(this, "再按一次后退键退出应用程序", Toast.LENGTH_SHORT).show();
			if (backPressTask != null) {
				backPressTask.cancel();
			}
			backPressTask = new TabBackPressResetTask(this);
			timer.schedule(backPressTask, 2000);
		} else {
			currentPage.exit();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WebPage root = currentPage.getViewBuilder();
		if (root != null) {
			root.dispatchConfigChanged(newConfig);
			for (VideoPlayerView listener : root.getListeners()) {
				listener.applyOrientationFlags(newConfig);
			}
		}
	}

	/**
	 * A shake (acceleration change of 3800 or more, measured at most every 80 ms, reported at
	 * most once a second) vibrates and tells the shake handler.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		long curTime = System.currentTimeMillis();
		long diffTime = curTime - lastSensorTime;
		if (diffTime >= 80L) {
			lastSensorTime = curTime;
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			float diffX = x - lastSensorX;
			float diffY = y - lastSensorY;
			float diffZ = z - lastSensorZ;
			lastSensorX = x;
			lastSensorY = y;
			lastSensorZ = z;
			double speed = Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ) / diffTime * 10000.0;
			if (speed >= 3800.0 && curTime - lastShakeTime >= 1000L) {
				lastShakeTime = curTime;
				vibrator.vibrate(500L);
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
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("appCode", AppConfig.appName);
		super.onSaveInstanceState(outState);
		// onCreate builds the page's fragments again; the ones shown now hold live page objects and
		// can't be restored from saved state, so their state is not kept.
		outState.remove("android:support:fragments");
	}
}
