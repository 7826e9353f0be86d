/*
 * Builds and drives one script-controlled page: a vertical root layout holding a content layout,
 * into which setters insert the title bar, bottom view, footer and header. jsConstructor must run
 * before those setters because it creates both layouts. Static helpers open date and time pickers,
 * a file browser and a handwriting screen, and pass the script's complete function along. Timeouts
 * and intervals live in app-wide notifier maps under string ids, each with a matching wake lock,
 * while this page keeps its own id lists so clearTimers clears only its own timers.
 */
package cn.brinelin.msm.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.brinelin.msm.android.TimeoutAlarmState;
import cn.brinelin.msm.application.FileBrowser;
import cn.brinelin.msm.application.MSMApplication;

import com.lanting.NewGraffiti;

import app.diagnostic.ActivityResultHandler;
import app.diagnostic.AppHelper;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.ViewStyler;
import app.diagnostic.WidgetUtil;

import util.StringUtils;

import io.XmlReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * 页面控制器 用来控制页面的整体
 */
public class WebPage extends UiComponent {

	/**
	 * Returned by getView; contentLayout is its first child, and footer and header views are
	 * appended after it in call order.
	 */
	private LinearLayout rootLayout;

	/**
	 * Holds the top view at index 0 and bottom views appended at the end.
	 */
	private LinearLayout contentLayout;

	private String pageName;

	private String windowMode;

	private String orientation;

	private TabGroup pageInfo;

	private TitleBar topView;

	private HeaderBase bottomView;

	private PagerComponent footerView;

	private FaceLayoutWidget header;

	/**
	 * Static, so it is shared by every page, and only the first setBasePath call sets it.
	 */
	private static String basePath;

	private Map<String, Map<Handler, Runnable>> handlerMap = new HashMap<String, Map<Handler, Runnable>>();

	/**
	 * Ids this page created with setTimeout; the shared timeout map uses String.valueOf(id) as
	 * keys, so the list and the map must stay in step.
	 */
	private List<Integer> timeoutIds = new ArrayList<Integer>();

	/**
	 * Same as timeoutIds, for setInterval and the shared interval map.
	 */
	private List<Integer> intervalIds = new ArrayList<Integer>();

	private String configChangedScript;

	private String onLoadScript;

	private String onHideScript;

	private String onResumeScript;

	private String onPauseScript;

	private Function pageCallback;

	private Function errorCallback;

	private TabItem dataBinding;

	private MenuView timerHelper;

	private SlidingMenuPage pageState;

	private PopupView pageListener;

	private ScriptContext pageLoader;

	private PositionedPopup pageEvents;

	private String statusBarMode;
	
	private String cacheKey;

	private String stateName;

	private String zoomMode;
	
	private String scrollMode;
	
	private List<VideoPlayerView> listeners = new ArrayList<VideoPlayerView>();

	/**
	 * Registers this page as the view builder, then builds the layouts that setTopView,
	 * setBottomView, setFooterView and setHeader depend on.
	 */
	@Override
	public void jsConstructor() {
		super.jsConstructor();
		page.setViewBuilder(this);
		initLayout();

	}

	private void initLayout() {
		rootLayout = new LinearLayout(context);

		rootLayout.setOrientation(LinearLayout.VERTICAL);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(layoutParams);

		// 对contentLayout参数实例化
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// Width fills the parent and height wraps, so views appended to rootLayout later stack
		// directly below the content.
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(contentParams);

		rootLayout.addView(contentLayout);
		applyDefaultStyle();// 设置默认背景色
	}

	/**
	 * Null or empty input stores "", which still counts as set. Example: setBasePath(null)
	 * followed by setBasePath("/a") leaves basePath as "".
	 */
	public void setBasePath(String basePathStr) {
		if (basePath == null) {
			if (util.StringUtils.isNotEmpty(basePathStr))
				basePath = basePathStr;
			else
				basePath = "";
		}
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String name) {
		pageName = name;
		// Compared without regard to case: "index" or "home" stores the page base URL as the
		// download path and turns on background mode; "login" stores it as the attachment path;
		// other names are only recorded.
		if("index".equalsIgnoreCase(pageName) || "home".equalsIgnoreCase(pageName)){
			cn.brinelin.msm.application.AppSettings as = cn.brinelin.msm.application.AppSettings.getInstance();
			as.setDownloadPath(page.getBaseUrl());
			MSMApplication msma = (MSMApplication)page.getActivity().getApplication();
			msma.setBackgroundMode(true);
		} else if("login".equalsIgnoreCase(pageName)){
			cn.brinelin.msm.application.AppSettings as = cn.brinelin.msm.application.AppSettings.getInstance();
			as.setAttachmentPath(page.getBaseUrl());
		}

	}

	public String getWindowMode() {
		return windowMode;
	}

	public void setWindowMode(String mode) {
		Window window = page.getActivity().getWindow();
		// Only "full", in any case, sets fullscreen; any other value, null included, takes the
		// else branch and records "normal".
		if ("full".equalsIgnoreCase(mode)) {
			window.setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
					android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
			windowMode = "full";
		} else {
			WindowManager.LayoutParams params = window.getAttributes();
			// Clears the fullscreen bit in the attribute flags with a mask, and setAttributes
			// applies the change to the window.
			params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.setAttributes(params);
			window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			windowMode = "normal";
		}
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String ortationMode) {
		// The values 0, 4 and 1 are Android's landscape, sensor and portrait orientation
		// constants. "landscape" ignores case but "sensor" does not, so "Sensor" gives portrait.
		if ("landscape".equalsIgnoreCase(ortationMode)) {
			page.getActivity().setRequestedOrientation(0);
			orientation = "landscape";
		} else if ("sensor".equals(ortationMode)) {
			page.getActivity().setRequestedOrientation(4);
			orientation = "sensor";
		} else {
			page.getActivity().setRequestedOrientation(1);
			orientation = "portrait";
		}
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public void setStatusBarMode(String statusBarMode) {
		this.statusBarMode = statusBarMode;
	}

	public String getStatusBarMode() {
		return statusBarMode;
	}

	public String getZoomMode() {
		return zoomMode;
	}

	public void setZoomMode(String zoomMode) {
		this.zoomMode = zoomMode;
	}

	public String getScrollMode() {
		return scrollMode;
	}

	public void setScrollMode(String scrollMode) {
		this.scrollMode = scrollMode;
	}

	public TabGroup getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(TabGroup pageInfo) {
		this.pageInfo = pageInfo;
	}

	public TitleBar getTopView() {
		return topView;
	}

	public void setTopView(TitleBar topView) {
		// Inserted at index 0, so it sits above any bottom view already added; an earlier top view
		// stays in the layout, and null only clears the field.
		if (null != topView) {
			contentLayout.addView(topView.getView(), 0);
		}
		this.topView = topView;
	}

	public HeaderBase getBottomView() {
		return bottomView;
	}

	public void setBottomView(HeaderBase bottomView) {
		if (null != bottomView) {
			contentLayout.addView(bottomView.getView());
		}
		this.bottomView = bottomView;
	}

	public PagerComponent getFooterView() {
		return footerView;
	}

	public void setFooterView(PagerComponent footerView) {
		this.footerView = footerView;
		// Has no null check, unlike the other setters, so footerView must be non-null; it is
		// appended to rootLayout after contentLayout and any view added before it.
		rootLayout.addView(footerView.getView());
	}

	/**
	 * The footer bar at the bottom of the page.
	 */
	public FaceLayoutWidget getBottomBar() {
		return header;
	}

	/**
	 * Makes the tab group the given section of the owner page; only "tabs" is known. The activity
	 * then shows the group's fragment in place of the page view.
	 */
	public void attachView(String section, WebPage owner, TabGroup group) {
		if ("tabs".equals(section)) {
			owner.setPageInfo(group);
		}
	}

	public void setHeader(FaceLayoutWidget header) {
		if (null != header) {
			// Appended to rootLayout, so its place relative to the footer depends on which setter
			// runs first.
			rootLayout.addView(header.getView());
		}
		this.header = header;
	}

	public void setConfigChangedScript(String configChangedScript) {
		this.configChangedScript = configChangedScript;
	}

	@Override
	public View getView() {
		return rootLayout;
	}

	@Override
	protected void applyStyles(StyleAttributes styles) {
		// Layout, background and padding styles all go to rootLayout; the inner content layout
		// gets none.
		ViewStyler.applyLayoutStyle(rootLayout, styles);
		ViewStyler.applyBackground(rootLayout, styles);
		ViewStyler.applyPadding(rootLayout, styles);
	}

	private void applyDefaultStyle() {
		setStyle("background", "#E7E7E7");
	}

	public void dispatchConfigChanged(Configuration newConfig) {
		if (StringUtils.isNotEmpty(configChangedScript)) {
			try {
				jsContext.evaluateString(this, configChangedScript, "onConfigurationChanged", 0, null);
			} catch (Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		}
	}

	/**
	 * Starts on today's date, reads "format" and "complete" from attributes, and passes the
	 * Scriptable named callback to the listener as its scope.
	 */
	public static void showDatePicker(Context context, AppUi pctRequest, Scriptable callback, Map attributes) {
		String format = WidgetUtil.getString(attributes, "format");
		Function complete = WidgetUtil.getFunction(attributes, "complete");
		final Calendar c = Calendar.getInstance();
		DatePickerDialog dpd = new NoStopDatePickerDialog(context, new DateSetListener(format, complete, pctRequest,callback),
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dpd.setTitle("选择日期");
		dpd.show();
	}
	
	
	/**
	 * Starts on the current hour and minute in 24-hour view; formatting of the chosen time happens
	 * in WebPageTimeSetListener.
	 */
	public static void showTimePicker(Context context, AppUi pctRequest, Scriptable callback, Map attributes) {
		String format = WidgetUtil.getString(attributes, "format");
		Function complete = WidgetUtil.getFunction(attributes, "complete");
		final Calendar c = Calendar.getInstance();
		TimePickerDialog tpd = new NoStopTimePickerDialog(context, new WebPageTimeSetListener(format, complete, pctRequest, callback),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
		tpd.setTitle("选择时间");
		tpd.show();
	}
	
	
	
	
	
	/**
	 * 附件文件选择控件
	 */
	public static void openFileBrowser(Activity a, AppUi pctRequest,
			Scriptable callback, Map attributes) {
		Function complete = WidgetUtil.getFunction(attributes, "complete");
		String root = WidgetUtil.getString(attributes, "root");
		
		// The complete function is stored before the browser starts, reusing the request's
		// existing page holder or creating a new one.
		if (complete != null) {
			AppUi.PageHolder ph = pctRequest.getPageHolder();
			if(ph != null) {
				ph.setCallback(complete);
				pctRequest.setPageHolder(ph);
			} else {
				AppUi. PageHolder ph2 = pctRequest.new PageHolder();
				ph2.setCallback(complete);
				pctRequest.setPageHolder(ph2);
			}
		}
		
		// Nothing starts unless ActivityResultHandler.isReady(a) is true, although the callback
		// above has already been stored.
		if (ActivityResultHandler.isReady(a)) {
			Bundle data;
			Intent intent;
			// "sdcard", in any case, starts browsing at external storage; any other value, null
			// included, starts in the attachment directory. Both requests use code 8 and inputId
			// "0".
			if ("sdcard".equalsIgnoreCase(root)) {
				intent = new Intent();
				intent.setClass(a, FileBrowser.class);
				data = new Bundle();
				data.putString("path", Environment
						.getExternalStorageDirectory().getAbsolutePath());
				data.putString("inputId", "0");
				intent.putExtras(data);
			} else {
				intent = new Intent();
				intent.setClass(a, FileBrowser.class);
				data = new Bundle();
				a.getSharedPreferences("config", 0);
				data.putString("path", AppHelper.getAttachmentDir(a));
				data.putString("inputId", "0");
				intent.putExtras(data);
			}
			a.startActivityForResult(intent, 8);
		}
		
	}
	
	
	/**
	 * 手写输入相关控件
	 */
	public static void openGraffiti(Activity a, AppUi pctRequest,
			Scriptable callback, Map attributes) {
		Function complete = WidgetUtil.getFunction(attributes, "complete");
		String type = WidgetUtil.getString(attributes, "type");
		if(complete != null) {
			AppUi.CallbackWrapper cw = pctRequest.new CallbackWrapper();
			cw.setCallback(complete);
			pctRequest.setFragmentHolder(cw);
		}
		int t = 1; //1为草稿,0为签批
		// Matching ignores case, so "SIGN" gives 0, while a missing or unknown type such as
		// "photo" keeps 1.
		if(type != null) {
			if("sign".equalsIgnoreCase(type)) {
				t = 0;
			} else if("draft".equalsIgnoreCase(type)) {
				t = 1;
			}
		}
		
		Intent intent = new Intent();
		intent.putExtra("drawType", t);
		intent.setClass(a, NewGraffiti.class);
		// Request code 12; the complete function was set on the request's fragment holder
		// beforehand.
		a.startActivityForResult(intent, 12);
		
	}

	public void setOnLoadScript(String onLoadScript) {
		this.onLoadScript = onLoadScript;
	}

	public String getOnLoadScript() {
		return onLoadScript;
	}

	public void setOnHideScript(String onHideScript) {
		this.onHideScript = onHideScript;
	}

	public String getOnHideScript() {
		return onHideScript;
	}

	/**
	 * 引入外部js代码来执行
	 */
	public void includeScripts(String scripts) {
		String[] scriptArr;
		if (StringUtils.isNotEmpty(scripts)) {
			// Splits on commas without trimming, so "a.js, b.js" gives a second name " b.js" with
			// a leading space.
			scriptArr = scripts.split(",");
			for (int i = 0; i < scriptArr.length; i++) {
				// The name is appended directly to the resource directory, with no separator
				// added.
				String resPath = AppHelper.getResDir(context) + scriptArr[i];

				Log.i("[resPath]", "resPath" + resPath);

				File includeScript = new File(resPath);
				FileReader fr = null;

				InputStream inputStream = null;

				try {

					fr = new FileReader(includeScript);
					StringBuffer sb = new StringBuffer();
					// Reads the whole file in 1024-character chunks before evaluating it.
					char[] buffer = new char[1024];
					int read = fr.read(buffer);
					while (read != -1) {
						sb.append(new String(buffer, 0, read));
						read = fr.read(buffer);
					}
					String content = sb.toString();
					Log.i("[includeScript]", "includeScript:" + content);
					try {
						page.getPageListener().evaluateString(page, content, "includeScript", 1, null);

					} catch (Exception e) {
						ErrorDialogs.showJsError(page, e);
					}
				} catch (FileNotFoundException e) {

					try {

						AssetManager am = context.getAssets();
						// When the file is missing, the same relative name is looked up in the app
						// assets.
						inputStream = am.open(scriptArr[i]);
						String content = XmlReader.read(inputStream);
						try {
							page.getPageListener().evaluateString(page, content, "includeScript", 1, null);

						} catch (Exception e2) {
							ErrorDialogs.showJsError(page, e2);
						}

					} catch (IOException e2) {

						e2.printStackTrace();

					}
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Both readers are closed here, whichever path opened them.
					if (fr != null) {
						try {
							fr.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}
			}
		}
	}

	public void setOnResumeScript(String onResumeScript) {
		this.onResumeScript = onResumeScript;
	}

	public String getOnResumeScript() {
		return onResumeScript;
	}

	public void setOnPauseScript(String onPauseScript) {
		this.onPauseScript = onPauseScript;
	}

	public String getOnPauseScript() {
		return onPauseScript;
	}

	public Function getPageCallback() {
		return pageCallback;
	}

	public void setPageCallback(Function pageCallback) {
		this.pageCallback = pageCallback;
	}

	public Function getErrorCallback() {
		return errorCallback;
	}

	public void setErrorCallback(Function errorCallback) {
		this.errorCallback = errorCallback;
	}

	public void setSoftInputMode2(String softInputMode) {
		// Only "normal" acts: the keyboard starts hidden and the window resizes for it; other
		// values leave the mode unchanged.
		if ("normal".equals(softInputMode)) {
			((Activity) context).getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	/**
	 * 新建计时器并运行
	 */
	public int setTimeout(final Activity contex, AppUi pctRequest, Scriptable callback,
			Function action, int timeout) {
		// The callback parameter is passed to TimeoutTask as its scope.
		MSMApplication application = (MSMApplication) contex.getApplicationContext();
		Map<String, TimeoutAlarmState> map = application.getNotifier().getTimeoutMap();
		// Ids come from an app-wide counter. Example: if the counter is 4, the id is 5, the map
		// key is "5" and the wake lock tag is "timeout5".
		int id = application.getNotifier().getTimeoutId() + 1;
		application.getNotifier().setTimeoutId(id);
		// In this class the wake lock is released only by clearTimeout or clearTimers, not when
		// the task fires.
		application.getNotifier().getWakeLockManager().acquireWakeLock("timeout" +id);
		Timer timer = new Timer();

		TimeoutAlarmState state = new TimeoutAlarmState();
		
		state.setRequest(pctRequest);
		state.setCallback(callback);
		
		state.setExecutor(action);
		state.setTimer(timer);
		map.put(String.valueOf(id), state);
		timeoutIds.add(id);
		// Each call gets its own Timer, and the task runs once after timeout milliseconds;
		// java.util.Timer rejects a negative delay with IllegalArgumentException.
		timer.schedule(new TimeoutTask(this, action, pctRequest, callback), timeout);

		return id;
	}

	/**
	 * 清理单一计时器，并将其关闭
	 */
	public void clearTimeout(Activity contex, AppUi pctRequest, Scriptable callback,
			String id) {
		MSMApplication application = (MSMApplication) contex.getApplicationContext();
		Map<String, TimeoutAlarmState> map = application.getNotifier().getTimeoutMap();
		// An unknown id does nothing; the string must match exactly, so "05" does not find the
		// entry stored as "5".
		TimeoutAlarmState timer = map.get(id);
		if (timer != null) {
			if(timer.getTimer() != null) {
				// Timer.cancel discards the scheduled task if it has not run yet.
				timer.getTimer().cancel();
			}
			map.remove(id);
			// Boxing to Integer selects List.remove(Object), which removes the id value rather
			// than the element at that index.
			timeoutIds.remove(Integer.valueOf(id));
			application.getNotifier().getWakeLockManager().releaseWakeLock("timeout"+id);
		}
	}

	/**
	 * 设置定时器
	 */
	public int setInterval(final Activity contex, AppUi pctRequest, Scriptable callback,
			final Function action, final int timeout) {
		MSMApplication application = (MSMApplication) contex.getApplicationContext();
		Map<String, TimeoutAlarmState> map = application.getNotifier().getIntervalMap();
		int id = application.getNotifier().getIntervalId() + 1;
		application.getNotifier().setIntervalId(id);
		application.getNotifier().getWakeLockManager().acquireWakeLock("interval" +id);
		
		// The callback parameter is passed to CallbackHandler and is also stored in the state.
		Handler handler = new CallbackHandler(this, action, pctRequest, callback);
		
		RepeatTask rt = new RepeatTask(this, handler, timeout);
		
		TimeoutAlarmState state = new TimeoutAlarmState();
		state.setRequest(pctRequest);
		state.setCallback(callback);
		state.setExecutor(action);
		state.setHandler(handler);
		
		state.setTask(rt);
		// The entry, id and wake lock are registered even when action is null, although nothing is
		// then scheduled.
		map.put(String.valueOf(id), state);
		intervalIds.add(id);
		if (action != null) {
			// When action is set, an empty message is sent at once and the repeat task is posted
			// to run after timeout milliseconds.
			handler.sendEmptyMessage(0);

			handler.postDelayed(rt, timeout);

		}

		return id;
	}

	/**
	 * 清理单一计时器
	 */
	public void clearInterval(Activity contex, AppUi pctRequest, Scriptable callback, String id) {
		MSMApplication application = (MSMApplication) contex.getApplicationContext();
		Map<String, TimeoutAlarmState> map = application.getNotifier().getIntervalMap();
		TimeoutAlarmState timer = map.get(id);
		if (timer != null) {
			if(timer.getHandler() != null) {
				// Removes the pending repeat task from the handler so it does not run again.
				timer.getHandler().removeCallbacks(timer.getTask());
			}
			map.remove(id);
			// Removes the id by value, as in clearTimeout.
			intervalIds.remove(Integer.valueOf(id));
			application.getNotifier().getWakeLockManager().releaseWakeLock("interval" +id);
		}
	}
	
	/**
	 * 清理全部计时器
	 */
	public void clearTimers(Activity contex) {
		//不判空
		MSMApplication application = (MSMApplication) contex.getApplicationContext();
		Map<String, TimeoutAlarmState> map0 = application.getNotifier().getTimeoutMap();
		Map<String, TimeoutAlarmState> map1 = application.getNotifier().getIntervalMap();
		cn.brinelin.msm.android.WakeLockManager wlm = application.getNotifier().getWakeLockManager();
		// Every id in the list must still have a map entry, since s is used without a check;
		// clearTimeout and clearInterval remove from the list and the map together, which keeps
		// this true.
		for(Integer t : timeoutIds) {
			TimeoutAlarmState s = map0.get(String.valueOf(t));
			if(s.getTimer() != null) {
				s.getTimer().cancel();
			}
			wlm.releaseWakeLock("timeout" +t);	
			map0.remove(String.valueOf(t));
		}
		// The list is cleared after the loop rather than inside it, so iterating it never sees a
		// change.
		timeoutIds.clear();
		for(Integer t : intervalIds) {
			TimeoutAlarmState s = map1.get(String.valueOf(t));
			if(s.getHandler() != null) {
				s.getHandler().removeCallbacks(s.getTask());
			}
			wlm.releaseWakeLock("interval" +t);	
			map1.remove(String.valueOf(t));
		}
		intervalIds.clear();
	}

	public TabItem getDataBinding() {
		return dataBinding;
	}

	public void setDataBinding(TabItem dataBinding) {
		this.dataBinding = dataBinding;
	}

	public MenuView getTimerHelper() {
		return timerHelper;
	}

	public void setTimerHelper(MenuView timerHelper) {
		this.timerHelper = timerHelper;
	}

	public void setBnHandler(PopupComponent applicationBnHandler) {
	}

	public void setPageState(SlidingMenuPage pageState) {
		this.pageState = pageState;
	}

	public SlidingMenuPage getPageState() {
		return pageState;
	}

	public void setPageListener(PopupView pageListener) {
		this.pageListener = pageListener;
	}

	public void setPageLoader(ScriptContext pageLoader) {
		this.pageLoader = pageLoader;
	}

	public ScriptContext getPageLoader() {
		return pageLoader;
	}

	public PopupView getPageListener() {
		return pageListener;
	}

	public void setPageEvents(PositionedPopup pageEvents) {
		this.pageEvents = pageEvents;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getStateName() {
		return stateName;
	}

	public void addListener(VideoPlayerView videoPlayerView) {
		// Duplicates are allowed, and getListeners returns this same list, not a copy.
		this.listeners.add(videoPlayerView);
	}
	
	public List<VideoPlayerView> getListeners() {
		return listeners;
	}
}
