/*
 * Hosts one script-driven page on an Android screen. On creation it builds a JsPage controller
 * from the launching intent's extras, or reuses one kept across a configuration change, then
 * places the page's fragment, optional overlay menu view and sliding side menus, and registers its
 * receivers. Lifecycle callbacks forward to the page's registered components and run the page's
 * onload, onactive, oninactive, onback and onunload handlers; each handler is either a script
 * Function property or a script string, and script errors are shown through ErrorDialogs. Results
 * from child screens are dispatched by request code, including navigation that closes a chain of
 * pages. A shake of the device posts a message to a handler, and two back presses within two
 * seconds exit.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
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
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.diagnostic.ActivityResultHandler;
import app.diagnostic.ActivityStack;
import app.diagnostic.AppHelper;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.FileChooser;
import app.bridge.Bluetooth;
import app.bridge.BluetoothConnection;
import app.bridge.PhonePlugin;
import cn.brinelin.msm.application.FloatView;
import cn.brinelin.msm.application.HomeKeyEventBroadCastReceiver;
import cn.brinelin.msm.application.LogUploadTask;
import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.application.PhoneStateBroadCastReceiver;
import cn.brinelin.msm.javascript.JsPage;
import cn.brinelin.msm.javascript.JsPageBody;
import cn.brinelin.msm.ui.AppConfig;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.LifecycleComponent;
import cn.brinelin.msm.ui.MenuConfig;
import cn.brinelin.msm.ui.MenuItem;
import cn.brinelin.msm.ui.MenuView;
import cn.brinelin.msm.ui.SlidingMenuPage;
import cn.brinelin.msm.ui.TabGroup;
import cn.brinelin.msm.ui.VideoPlayerView;
import cn.brinelin.msm.ui.WebPage;
import cn.brinelin.msm.view.PageFragment;
import cn.brinelin.msm.view.SlidingMenuFragment;
import cn.fingersoft.imag.czyyhbs.R;

import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Function;
import state.ViewState;
import util.StringUtils;

/**
 * the main class of pageview
 */
public class PageView extends FragmentActivity implements SensorEventListener {
	/**
	 * Timer task that clears backPressPending two seconds after a first back press; it is kept so
	 * that a new first press can cancel the old task before scheduling its own.
	 */
	BackPressResetTask backPressTask;
	boolean backHandled = false;
	private Vibrator vibrator;
	private PhoneStateBroadCastReceiver phoneStateReceiver;
	private HomeKeyEventBroadCastReceiver homeKeyReceiver;
	private MSMApplication app;
	private ViewState stateHolder = new ViewState();
	public static boolean sensorsEnabled = false;
	private SensorManager sensorManager;
	/**
	 * Time of the last accelerometer sample that was used; onSensorChanged ignores events closer
	 * than 80 ms to it.
	 */
	private long lastSensorTime;
	/**
	 * The previous sample's axis values; each new sample is compared against them to get the
	 * change in acceleration.
	 */
	private float lastSensorX;
	private float lastSensorY;
	private float lastSensorZ;
	// 定时任务
	Timer timer = new Timer();
	private AppUi pageContext;
	private MenuConfig menuConfig;
	/**
	 * Set by refreshOptionsMenu so that the next onPrepareOptionsMenu rebuilds the menu once,
	 * after which it is cleared.
	 */
	private boolean menuNeedsRefresh;
	/**
	 * True from a first back press until the timer task resets it; it is written from the Timer
	 * thread, not the UI thread.
	 */
	private Boolean backPressPending = false;
	private boolean hasPendingBack;
	private String firstPage;
	/**
	 * Guards onload so that it runs only on the first time the window gains focus, not on every
	 * refocus.
	 */
	private boolean focusLoaded = false;

	/**
	 * Registered for the "exitapp" action in onResume and unregistered in onDestroy.
	 */
	private BroadcastReceiver exitAppReceiver = new FinishReceiver(this);
	NetWorkBroadCastReceiver netStateReceiver = new NetWorkBroadCastReceiver();
	Handler shakeHandler = new ShakeHandler(this);
	/**
	 * Shakes reported within 1000 ms of the previous one are dropped.
	 */
	private long lastShakeTime = 0l;
	/**
	 * Read from the intent in createPageContext and passed to the controller as post data only
	 * when a new controller is built.
	 */
	private String format;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After the screen is recreated, the app code saved in onSaveInstanceState is restored
		// into AppConfig before anything reads it.
		if (savedInstanceState != null) {
			String appCode = savedInstanceState.getString("appCode");
			if (StringUtils.isNotEmpty(appCode)) {
				AppConfig.appName = appCode;
			}
		}
		app = (MSMApplication) getApplication();
		// The second argument tells the application whether this is a fresh start (true) or a
		// recreation from saved state (false).
		app.onActivityCreated(this, savedInstanceState == null);

		// Enters a Rhino context on this thread for all script calls on the page; the matching
		// Context.exit is in onDestroy. Optimization level -1 makes Rhino interpret scripts
		// instead of compiling them to JVM bytecode, which Android cannot load.
		final org.mozilla.javascript.Context scriptRuntime = org.mozilla.javascript.Context.enter();
		scriptRuntime.setOptimizationLevel(-1);
		// This window feature request has to happen before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// onBackPressed checks the size of ActivityStack to decide whether this is the last
		// screen.
		ActivityStack.addActivity(this);
		app.setFloatShown(false);
			// record the status bar height and listen for phone calls
			cn.brinelin.msm.application.AppConfig appConfig = app.getDbHelper();
			// The status bar height is recorded for FloatView, and the phone-state receiver is
			// registered, only when the database helper exists and holds a non-empty contact;
			// otherwise phoneStateReceiver stays null and onDestroy skips unregistering it.
			if(appConfig != null && StringUtils.isNotEmpty(appConfig.getContact())){
				Rect frame = new Rect();
		        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		        int statusBarHeight = frame.top;
		        FloatView.TOOL_BAR_HIGH = statusBarHeight;
				phoneStateReceiver = new PhoneStateBroadCastReceiver();
				IntentFilter mIntFilter = new IntentFilter();
				mIntFilter.addAction(("android.intent.action.PHONE_STATE"));
				mIntFilter.addAction(("android.intent.action.NEW_OUTGOING_CALL"));
				registerReceiver(phoneStateReceiver, mIntFilter);
			}
			
		// shake motion
		sensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) this
				.getSystemService(Context.VIBRATOR_SERVICE);

		// reuse the page context retained across a configuration change
		AppUi pageContext = (AppUi) getLastNonConfigurationInstance();
		// A retained controller already has its page built, so it is reused as is; only a newly
		// created controller gets the format value as post data.
		if (pageContext != null) {
			setPageContext(pageContext);
		} else {
			setPageContext(pageContext = createPageContext(scriptRuntime));
			pageContext.setPostData(format);
		}
		// The page's own menu config takes priority; the database menu is used only when the page
		// supplies none.
		menuConfig = pageContext.getPageData();
		if (menuConfig == null ){
			cn.brinelin.msm.application.AppConfig db = app.getDbHelper();
			if(db != null && db.getMenu() != null)
				menuConfig = db.getMenu();
		}

		String viewName = getIntent().getStringExtra("xml");

		setContentView(R.layout.activity_main);
		if (pageContext.getViewBuilder() == null) return; // the page XML could not be read: nothing to show

		// A page with a tab group shows the tab group's fragment; any other page gets a single
		// PageFragment bound to the controller.
		TabGroup tabGroup = pageContext.getViewBuilder().getPageInfo();
		if(tabGroup != null)
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, tabGroup.getFragment()).commit();
		else
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new PageFragment(pageContext)).commit();
		
		// 添加事件菜单
		MenuView listener = pageContext.getViewBuilder().getTimerHelper();
		// When the page defines the overlay menu view, it fills the whole main_pathmenu frame.
		if(null != listener){
			FrameLayout feature_fl = (FrameLayout) this.findViewById(R.id.main_pathmenu);
			feature_fl.addView(listener.getView(),new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		}
		SlidingMenuPage slidingMenuPage = pageContext.getViewBuilder().getPageState();
		if(null != slidingMenuPage){
			// The left panel becomes the sliding menu's primary menu and the center panel its
			// secondary menu; each gets a SlidingMenuFragment, with false for the left panel and
			// true for the center one.
			slidingMenuPage.getSlidingMenu().attachToActivity(this, 1);
			if(slidingMenuPage.getLeftPanel() != null){
				slidingMenuPage.getSlidingMenu().setMenu(R.layout.menu_frame);
				getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, 
						new SlidingMenuFragment(pageContext,false)).commit();
			}
			if(slidingMenuPage.getCenterPanel() != null){
				slidingMenuPage.getSlidingMenu().setSecondaryMenu(R.layout.menu_frame_two);
				getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_two, 
						new SlidingMenuFragment(pageContext,true)).commit();;
			}
		}
		// home keys
		homeKeyReceiver = new HomeKeyEventBroadCastReceiver();
		// ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs are closed, which includes
		// pressing the home key; the receiver is unregistered in onDestroy.
		registerReceiver(homeKeyReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		JsPageBody.notificationCount = 0;
	}

	/**
	 * Resumes page components first, restarts a Bluetooth connection whose state is 0, starts
	 * shake sensing, registers the exit and network receivers, and then runs the page's onactive
	 * handler.
	 */
	@Override
	public void onResume() {
		// notify the page components
		for(LifecycleComponent com : getPageContext().getPageCallbacks())
			com.onPageResume();
		super.onResume();
		// bluetooth
		Bluetooth bluetooth = getPageContext().getScrollState();
		if (bluetooth != null) {
			BluetoothConnection mConnection = bluetooth.getConnection();
			if (mConnection != null && mConnection.getState() == 0) {
				mConnection.start();
			}
		}

		// shake
		if (sensorManager != null) {
			// Uses the game-rate accelerometer; onPause and onStop unregister it.
			sensorManager.registerListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
		}
		// Adds this screen to the application's list; onPause removes it again.
		app.addActivity(this);
		
		IntentFilter mExitFilter = new IntentFilter();
		mExitFilter.addAction("exitapp");
		registerReceiver(exitAppReceiver, mExitFilter);
		//注册广播接收器，侦听网络变化
		IntentFilter mNetStateFilter = new IntentFilter();
		// The network receiver listens for connectivity changes; onDestroy unregisters it.
		mNetStateFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netStateReceiver, mNetStateFilter);
		
		final WebPage root = getPageContext().getViewBuilder();
		
		if(root != null){
			final String actionVal = root.getZoomMode();
			// An onactive Function property takes priority and is called with the controller as
			// scope and the page as this; otherwise the zoom-mode string is evaluated as script
			// under the source name "onactive".
			Object json = ScriptableObject.getProperty(root, "onactive");
			if((json instanceof Function)){
				try {
					((Function) json).call(
							getPageContext().getPageListener(),
							getPageContext(), root, new Object[0]);
				} catch (Exception e) {
					ErrorDialogs.showJsError(getPageContext(), e);
				}
			}else if(StringUtils.isNotEmpty(root.getZoomMode())){
				try {
					getPageContext().getPageListener().evaluateString(root,
							actionVal, "onactive",
							0,null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(getPageContext(), e);
				}
			}
		}
		
				
	}
	/**
	 * Tears the page down: components are notified, timers and async tasks stopped, receivers
	 * unregistered, bitmaps and web views released, and the script context exited. Open dialogs
	 * are then dismissed, onunload is handed off, and the parent and child chain is relinked so
	 * that the current controller does not point at this page.
	 */
	@Override
	public void onDestroy() {
		app.onActivityDestroyed(this, this.isFinishing());
		for(LifecycleComponent com : getPageContext().getPageCallbacks())
			com.onPageDestroy();
		// A failure here is only logged, so it cannot stop the receivers from being unregistered
		// below.
		try {
			getPageContext().getViewBuilder().clearTimers(this);
			getPageContext().cancelAsyncTasks();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// broadcasts and other receivers
		if (homeKeyReceiver != null)
			unregisterReceiver(homeKeyReceiver);
		if (phoneStateReceiver != null)
			unregisterReceiver(phoneStateReceiver);
		if (null != netStateReceiver) {
			unregisterReceiver(netStateReceiver);
		}
		try {

			getPageContext().recycleBitmaps();
			List<WebView> webViews =  getPageContext().getWebViews();
			if(webViews != null && webViews.size() > 0){
				for(WebView webView : webViews){
					// Each of the page's web views is hidden before it is destroyed.
					webView.setVisibility(View.GONE);
					webView.destroy();
				}
			}
			ActivityStack.removeActivity(this);

			unregisterReceiver(exitAppReceiver);

			// Matches the Context.enter call in onCreate on the same thread.
			org.mozilla.javascript.Context.exit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Any application dialog that is still showing is dismissed, so none is left attached to a
		// window that is going away.
		List<Dialog> dialogs = app.getDialogs();
		if (null != dialogs && dialogs.size() > 0) {
			for (Dialog dialog : dialogs) {
				if(null != dialog&& dialog.isShowing())
					dialog.dismiss();
			}
		}
		dialogs.clear();
		
		// 注册离开屏幕
		WebPage page = getPageContext().getViewBuilder();
		if(page != null){
			// The onunload property, whatever its type, is passed to ScriptUnloadTask together
			// with the page.
			Object resultJson = ScriptableObject.getProperty(page, "onunload");
			new ScriptUnloadTask(this ,resultJson,page).execute(new Void[]{null});
		}
		// With a child page, the child takes this page's parent, so the chain skips this page.
		// Without one, the parent becomes the current controller again and this page's link to it
		// is cleared.
		if(getPageContext().getChildPage() != null){
			getPageContext().getChildPage().setParentPage(getPageContext().getParentPage());
		}else{
			AppUi.setCurrent(getPageContext().getParentPage());
			getPageContext().setParentPage(null);
		}
		VideoView mVideoView = (VideoView) findViewById(R.id.video_view);
		if(null != mVideoView){
			mVideoView.stopPlayback();
		}
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	// 注册屏幕是否在栈顶
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The application is told of every focus change; this page counts as on top while its
		// window has focus.
		app.setActivityVisible(this,hasFocus);
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !focusLoaded) {
			focusLoaded = true;
			WebPage page = getPageContext().getViewBuilder();
			if(page != null){
				// onload works like onactive: a Function property is called first; otherwise the
				// cache-key string is evaluated as script named "onload".
				final String action = page.getCacheKey();
				Object resultJson = ScriptableObject.getProperty(page, "onload");
				if((resultJson instanceof Function)){
					try {
						((Function) resultJson).call(
								getPageContext().getPageListener(),
								getPageContext(), page, new Object[0]);
					} catch (Exception e) {
						ErrorDialogs.showJsError(getPageContext(), e);
					}
				}else if(StringUtils.isNotEmpty(action)){
					try {
						getPageContext().getPageListener().evaluateString(page,
								action, "onload",
								0,null);
					} catch (Exception e) {
						ErrorDialogs.showJsError(getPageContext(), e);
					}
				}
			}
		}
	}

	/**
	 * Stops shake sensing, pauses components, removes this screen from the application's list, and
	 * applies the controller's exit animation before the platform pause.
	 */
	@Override
	protected void onPause() {
		// 取消摇一摇
		sensorManager.unregisterListener(this);
		for(LifecycleComponent com : getPageContext().getPageCallbacks())
			com.onPagePause();
		app.removeActivity(this);

		getPageContext().applyExitAnimation(this);

		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {

		super.onCreateOptionsMenu(menu);

		// Each menu item's id is its index in the config's item list; onOptionsItemSelected uses
		// that index to find the item again. A non-empty description is a file path under the
		// resource directory, decoded into the icon; otherwise a non-zero icon resource id is
		// used.
		if (menuConfig != null) {
			List<MenuItem> menuItems = menuConfig.getItems();
			if (menuItems.size() > 0) {
				for (int i = 0; i < menuItems.size(); i++) {
					MenuItem menuItem = menuItems.get(i);
					android.view.MenuItem item = menu.add(0, i, Menu.NONE,
							menuItem.getTitle());
					if (StringUtils.isNotEmpty(menuItem.getDescription())) {
						Bitmap bm = BitmapFactory.decodeFile(AppHelper
								.getResDir(this) + menuItem.getDescription());
						item.setIcon(new BitmapDrawable(getResources(), bm));
					} else if (menuItem.getIcon() != 0) {
						item.setIcon(menuItem.getIcon());
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Rebuilds the menu only after refreshOptionsMenu has flagged a change; otherwise the menu
		// from onCreateOptionsMenu stays as it is.
		if (menuNeedsRefresh && menuConfig != null) {
			menu.clear();
			List<MenuItem> menuItems = menuConfig.getItems();
			if (menuItems.size() > 0) {
				for (int i = 0; i < menuItems.size(); i++) {
					MenuItem menuItem = menuItems.get(i);
					android.view.MenuItem item = menu.add(0, i, Menu.NONE,
							menuItem.getTitle());
					if (StringUtils.isNotEmpty(menuItem.getDescription())) {
						Bitmap bm = BitmapFactory.decodeFile(AppHelper
								.getResDir(this) + menuItem.getDescription());
						item.setIcon(new BitmapDrawable(getResources(), bm));
					} else if (menuItem.getIcon() != 0) {
						item.setIcon(menuItem.getIcon());
					}
				}
			}
			menuNeedsRefresh = false;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		int id = item.getItemId();
		if (menuConfig != null) {
			// For example, selecting the item with id 2 runs items.get(2)'s action as script named
			// "onclick". It returns true only when an action ran; otherwise it returns false so
			// that default handling continues.
			MenuItem menuItem = menuConfig.getItems().get(id);
			if (menuItem != null && StringUtils.isNotEmpty(menuItem.getAction())) {
				try {
					getPageContext().getPageListener().evaluateString(getPageContext(),
							menuItem.getAction(), "onclick", 0,null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(getPageContext(), e);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the controller from the intent extras: "appcode" becomes the app url, "appname" the
	 * last url and "parameter" the page name. The old current controller must be read as the
	 * parent before this one is made current, and renderPage runs last, after every field has been
	 * set.
	 */
	private AppUi createPageContext(final org.mozilla.javascript.Context scriptRuntime) {
		String url = getIntent().getStringExtra("url");
		String xml = getIntent().getStringExtra("xml");
		String animation = getIntent().getStringExtra("animation");
		String cacheKey = getIntent().getStringExtra("appcode");
		String postURL = getIntent().getStringExtra("appname");
		format = getIntent().getStringExtra("format");
		firstPage = getIntent().getStringExtra("firstPage");

		String postdata = getIntent().getStringExtra("parameter");
		AppUi pageContext = new JsPage(this, scriptRuntime);
		pageContext.setInActivity(false);
		pageContext.setParentPage(AppUi.getCurrent()); // set parent to current
		AppUi.setCurrent(pageContext);	// activate this controller
		app.setUiController(pageContext);	// register with the application
		pageContext.setBaseUrl(url);			// fill with intent data
		pageContext.setPageXml(xml);
		pageContext.setAnimation(animation);
		pageContext.setPageName(postdata);
		pageContext.setAppUrl(cacheKey); 
		pageContext.setLastUrl(postURL);
		pageContext.renderPage();	// build the page ui
		
		return pageContext;
	}

	public AppUi getPageContext() {
		return pageContext;
	}

	// handle result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

				// Each request code is tested separately, so one result can match more than one
				// check; only the pick handlers form a single else-if chain.
				super.onActivityResult(requestCode, resultCode, intent);
				
				// A child page replaced the current controller, so this page becomes current again
				// before any handler runs script on it.
				AppUi.setCurrent(getPageContext());
				
				// Request 3 is the result of asking to turn on Bluetooth: on OK the page connects;
				// otherwise a toast says Bluetooth was not turned on.
				if (requestCode == 3) {
					if (resultCode == Activity.RESULT_OK) {
						getPageContext().getScrollState().connect();
					} else {
						Toast.makeText(this, "蓝牙未开启成功", Toast.LENGTH_SHORT).show();
					}
				}

				// On OK, request 1 carries the device address chosen in DeviceListActivity.
				if (requestCode == 1) {
					if (resultCode == Activity.RESULT_OK) {
						connectBluetoothDevice(intent, true);
					}
				}
				
				if(hasPendingBack)
					app.setChannel("default");

				// Result 10 is passed up unchanged and this page closes, so a 10 closes every page
				// back to the first that doesn't forward it.
				if (requestCode == 1 && resultCode == 10) {
					setResult(10);
					finish();
				}
				
				if (requestCode == 7 && resultCode == 7) {
					ActivityResultHandler.handleTakePhoto(getPageContext(), intent);
				}
                               
				// Request 13 calls the canceled handler on any result other than OK; request 14 is
				// handled whatever the result.
				if (requestCode == 10	&& resultCode == Activity.RESULT_OK) {
					ActivityResultHandler.handlePickPicture(getPageContext(), intent);
				} else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
					PhonePlugin.handlePickVideo(getPageContext(), intent, getContentResolver());
				} else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
					ActivityResultHandler.handlePickMedia(getPageContext(), intent, getContentResolver());
				} else if (requestCode == 13 && resultCode != Activity.RESULT_OK) {
					ActivityResultHandler.handlePickMediaCanceled(getPageContext(), getContentResolver());
				} else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
					ActivityResultHandler.handlePickAudio(getPageContext(), intent);
				} else if (requestCode == 14) {
					ActivityResultHandler.handlePickFile(getPageContext(), intent, getContentResolver());
				}
				if(requestCode == 8 && resultCode == 20){
					ActivityResultHandler.handleMapService(getPageContext(), intent);
				}
				if(requestCode == 50) { 
					ActivityResultHandler.handleMapResult(this,getPageContext(), intent);
				}
				// Result 30 runs the child's parent_callback_script in this page's scope.
				if (requestCode == 1 && resultCode == 30){
					String action = intent.getStringExtra("parent_callback_script");
					if(StringUtils.isNotEmpty(action))
						try {
							getPageContext().getPageListener().evaluateString(getPageContext(),
									action, "callbackscript", 0,null);
						} catch (Exception e) {
							ErrorDialogs.showJsError(getPageContext(), e);
						}
				}
				/**
				 * 处理页面导航
				 */
				if(requestCode == 1 && resultCode == 40) {
					int closePage = intent.getIntExtra("closePageSize",0);
					if(--closePage > 0){
						intent.putExtra("closePageSize", closePage);
						setResult(40, intent);
					}
					if(closePage >= 0)
						finish();	
				}
				// Example: closePageSize 1 becomes 0, so this page forwards 0 and finishes; its
				// parent turns that into -1 and runs callbackfunction. With 0, this page runs the
				// callback itself.
				if(requestCode == 1 && resultCode == 50) {
					int closePage = intent.getIntExtra("closePageSize",0);
					if(--closePage >= 0){
						intent.putExtra("closePageSize", closePage);
						setResult(50, intent);
						finish();
					}else{
						String action = intent.getStringExtra("callbackfunction");
						if(StringUtils.isNotEmpty(action))
							try {
								getPageContext().getPageListener().evaluateString(getPageContext(),
										action, "callback_function", 0,null);
							} catch (Exception e) {
								ErrorDialogs.showJsError(getPageContext(), e);
							}
					}
				}
				
				if(requestCode == 102 && intent != null){
					ActivityResultHandler.handlePlayer(getPageContext(),intent);
				}
				
				// Uploads the given file through LogUploadTask while a horizontal progress dialog
				// from 0 to 100 is shown; the dialog cannot be cancelled.
				if(requestCode == 204 && 
						resultCode == 20) {
					String inputFilePath = intent.getStringExtra("inputFilePathExtra");
					if(StringUtils.isNotEmpty(inputFilePath)) {
						ProgressDialog mProgressDialog = new ProgressDialog(this);
						mProgressDialog.setTitle("正在上传");
						mProgressDialog.setMessage("请稍候 ...");
						mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						mProgressDialog.setMax(100);
						mProgressDialog.setProgress(0);
						mProgressDialog.show();
						mProgressDialog.setCancelable(false);
						mProgressDialog.setCanceledOnTouchOutside(false);
						File upFile = new File(inputFilePath);
						new LogUploadTask(this, upFile, mProgressDialog).execute(new Void[]{null});
					}
				}
				
				// Opens the file chooser on the attachment directory.
				if (requestCode == 81
						&& resultCode == 82) {
					FileChooser.show(this,AppHelper.getAttachmentDir(this));
				}
	}

	/**
	 * Reads the device address extra and connects the page's Bluetooth connection to that device.
	 */
	private void connectBluetoothDevice(Intent data, boolean secure) {
		// Get the device MAC address
		String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
		Bluetooth bluetooth = getPageContext().getScrollState();
		BluetoothAdapter mBluetoothAdapter = bluetooth.getAdapter();
        // Get the BluetoothDevice object
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Attempt to connect to the device
        bluetooth.getConnection().connect(device, true);
	}

	// sub class to reset the back press flag
	class BackPressResetTask extends TimerTask {
		/**
		 * Runs on the Timer thread once the two-second window has passed.
		 */
		@Override
		public void run() {
			backPressPending = false;
		}
	}

	/**
	 * back button press
	 */
	@Override
	public void onBackPressed() {
		// fill the app config with data from sharedpreference
		AppUi uiController = getPageContext();
		// When either the app url or the last url is empty, the app code, offline flag and channel
		// are reloaded from the "appcode" preferences and the default back action runs.
		String currentCacheKey = uiController.getAppUrl();
		String currentCachekey2 = uiController.getLastUrl();

		if (StringUtils.isEmpty(currentCacheKey) || StringUtils.isEmpty(currentCachekey2)) {
			SharedPreferences setting = getSharedPreferences("appcode",
					Context.MODE_PRIVATE);
			String appcode = setting.getString("appcode", "");
			String urlValue = setting.getString("appname", "");
			boolean appOffline = setting.getBoolean("appoffline", false);
			AppConfig.appName = appcode;
			AppConfig.autoLogin = appOffline;
			((MSMApplication) getApplication()).setChannel(urlValue);
			// back to the invoking page
			super.onBackPressed();
		}
			
		backHandled = false;
		if (getPageContext().getViewBuilder() == null) {
			// no page was built: fall back to the default back action
			super.onBackPressed();
			return;
		}
		String cacheKey = getPageContext().getViewBuilder().getPageName();
		String onLoadScript = getPageContext().getViewBuilder().getOnLoadScript();
		String onHideScript = getPageContext().getViewBuilder().getOnHideScript();
		// The action is chosen in this order: an onback Function; then the hide-script string;
		// then the default back for ordinary pages; then the "delete" and "forcedelete" exit
		// dialogs; and finally a double-press exit.
		Object json = ScriptableObject.getProperty(getPageContext().getViewBuilder(),"onback");
		if((json instanceof Function)){
			try {
				((Function) json).call(getPageContext().getPageListener(), 
						getPageContext(), getPageContext().getViewBuilder(), new Object[0]);
			} catch (Exception e) {
				ErrorDialogs.showJsError(getPageContext(),e);
			}
		}  else if (StringUtils.isNotEmpty(onHideScript)) {
			try {
				getPageContext().getPageListener().evaluateString(getPageContext(),
						onHideScript, "onback", 0,null);
			} catch (Exception e) {
				ErrorDialogs.showJsError(getPageContext(),e);
			}
		} else if (!"index".equals(cacheKey) && (!"home".equals(cacheKey) || AppConfig.offlineMode)) {
			// When this is the only screen on the stack, the floating view is removed from the
			// window manager first; a failure to remove it is only logged.
			if (ActivityStack.activities.size() == 1) {
				WindowManager mWindowManager =
					    (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				FloatView floatingView = app.getFloatingView();
				try {
					mWindowManager.removeViewImmediate(floatingView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onBackPressed();
		} else if ("delete".equals(onLoadScript)) {
			new AlertDialog.Builder(this).setTitle("退出").setMultiChoiceItems(
					new String[] { "是否清除附件" }, new boolean[] { false },
					new ClearCacheCheckListener(this)).setPositiveButton("确定",
					new ClearCacheExitListener(this)).setNegativeButton("取消",
					new ClearUninstallFlagListener(this)).show();
		} else if ("forcedelete".equalsIgnoreCase(onLoadScript)) {
			new AlertDialog.Builder(this).setTitle("退出").setMessage("确定要退出应用吗?")
					.setPositiveButton("确定", new ClearCacheExitOnClickListener(this))
					.setNegativeButton("取消", null).show();
		} else {
			// Example: a press at 0 s shows the toast and schedules the reset for 2 s; a second
			// press at 1.5 s calls exit, but a press at 2.5 s counts as a first press again.
			if (!backPressPending) {
				backPressPending = true;
				Toast.makeText(this, "再按一次后退键退出应用程序", Toast.LENGTH_SHORT).show();
				if (backPressTask != null) {
					backPressTask.cancel();
				}
				backPressTask = new BackPressResetTask();
				timer.schedule(backPressTask, 2000);
			} else {
				getPageContext().exit();
			}
		}
	}

	/**
	 * A new config replaces the current one only when it has at least one item; an empty or null
	 * config leaves the existing menu in place.
	 */
	public void refreshOptionsMenu() {
		MenuConfig newMenuConfig = getPageContext().getPageData();
		if (newMenuConfig != null && newMenuConfig.getItems().size() > 0) {
			this.menuConfig = newMenuConfig;
			menuNeedsRefresh = true;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The configuration change is passed to the page and to each of its video player listeners
		// so they can adjust to the new orientation.
		final WebPage root = getPageContext().getViewBuilder();
		if (root != null) {
			root.dispatchConfigChanged(newConfig);
			for (VideoPlayerView listener : root.getListeners()) {
				listener.applyOrientationFlags(newConfig);
			}
		}
	
	}

	@Override
	public void openOptionsMenu() {
		super.openOptionsMenu();
	}

	@Override
	public void closeOptionsMenu() {
		super.closeOptionsMenu();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long curTime = System.currentTimeMillis();
		long diffTimeMillis = curTime - lastSensorTime;
		// Samples are taken at most every 80 ms. On the first event lastSensorTime is 0, so the
		// elapsed time is the whole clock value and the result stays near zero.
		if (diffTimeMillis >= 80L) {
			lastSensorTime = curTime;
			// get all the three coordinates of device
			float currentX = event.values[SensorManager.DATA_X];// X轴方向的加速度
			float currentY = event.values[SensorManager.DATA_Y];// Y轴方向的加速度
			float currentZ = event.values[SensorManager.DATA_Z];// Z轴方向的加速度

			float diffX = currentX - lastSensorX;
			float diffY = currentY - lastSensorY;
			float diffZ = currentZ - lastSensorZ;

			lastSensorX = currentX;
			lastSensorY = currentY;
			lastSensorZ = currentZ;
			// 计算加速度
			double shakeAccEID = Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ) / diffTimeMillis * 10000.0;
			if (shakeAccEID >= 3800.0) {
				// A shake reported within 1000 ms of the last one is ignored. Otherwise the device
				// vibrates for 500 ms and a message with what = 10 goes to shakeHandler.
				if (curTime - lastShakeTime >= 1000L) {
					lastShakeTime = curTime;
					vibrator.vibrate(500L);
					Message msg = new Message();
					msg.what = 10;
					shakeHandler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Stops shake sensing and runs oninactive, which works like onactive but falls back to the
	 * scroll-mode string.
	 */
	@Override
	protected void onStop() {
		app.onActivityStopped(this, this.isFinishing());
		// 取消摇一摇
		sensorManager.unregisterListener(this);
		WebPage page = getPageContext().getViewBuilder();
		if(page != null){
			final String actionVal = page.getScrollMode();
			Object resultJson = ScriptableObject.getProperty(page, "oninactive");
			if((resultJson instanceof Function)){
				try {
					((Function) resultJson).call(
							getPageContext().getPageListener(),
							getPageContext(), page, new Object[0]);
				} catch (Exception e) {
					ErrorDialogs.showJsError(getPageContext(), e);
				}
			}else if(StringUtils.isNotEmpty(page.getScrollMode())){
				try {
					getPageContext().getPageListener().evaluateString(page,
							actionVal, "oninactive",
							0,null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(getPageContext(), e);
				}
			}
		}
		super.onStop();
	}

	// 重新加入悬浮窗
	@Override
	protected void onStart() {
		// When the application's float flag is set, the floating view is added back to the window
		// manager and the flag is cleared; a failed add is only logged.
		app.onActivityStarted(this);
		if(app.isFloatShown()){
			try{
				app.getFloatWindowManager().addView(app.getFloatingView(), app.getFloatLayoutParams());
				app.setFloatShown(false);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		super.onStart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that reaches the activity hides the soft keyboard, but only when a focused
		// view with a window token exists.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if(null != getCurrentFocus() && null != getCurrentFocus().getWindowToken())
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	public void setPageContext(AppUi pageContext) {
		this.pageContext = pageContext;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("outState", AppConfig.appName);
		// This app code is read back in onCreate and onRestoreInstanceState.
		outState.putString("appCode", AppConfig.appName);
		super.onSaveInstanceState(outState);
		// onCreate builds the page's fragments again; the ones shown now hold live page objects and
		// can't be restored from saved state, so their state is not kept.
		outState.remove("android:support:fragments");

	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		// Applies the same restore as onCreate, skipping an empty code.
		String appcode = savedInstanceState.getString("appCode");
		if(StringUtils.isNotEmpty(appcode)){
			AppConfig.appName = appcode;
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

}
