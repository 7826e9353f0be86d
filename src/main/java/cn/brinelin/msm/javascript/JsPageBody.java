/*
 * Exposes a script object named "Page" to Rhino scripts, where each jsGet_/jsSet_ accessor and
 * jsFunction_ method forwards to the current page (the inherited page field) or to the AppUi
 * controller bound to the calling scope. Static functions take Rhino's varargs form (context,
 * scope, args, callback), branch on args.length and argument types, and many of them do nothing
 * for argument shapes they don't match. Page XML for notifications and popups is read from the
 * portal resource directory first, with the path confined by resolveResPath, and then from assets
 * under "xml/". The upload functions share UploadThreadDao records and the session upload list,
 * and notificationCount is static state shared by every notification this class posts.
 */
package cn.brinelin.msm.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.fingersoft.imag.czyyhbs.R;
import cn.brinelin.msm.android.GalleryActivity;
import cn.brinelin.msm.android.HtmlView;
import cn.brinelin.msm.android.NotificationActivity;
import cn.brinelin.msm.android.PageView;
import cn.brinelin.msm.android.TabView;
import cn.brinelin.msm.application.FileDownloadTab;
import cn.brinelin.msm.application.LoadStateObservable;
import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.application.UploadThreadDao;
import cn.brinelin.msm.application.UploadThreadInfo;
import cn.brinelin.msm.application.Uploader;
import cn.brinelin.msm.filebrowser.MainLayout;
import cn.brinelin.msm.ui.AppConfig;
import cn.brinelin.msm.ui.MenuConfig;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.PopupPanel;
import cn.brinelin.msm.ui.ScriptContext;
import cn.brinelin.msm.ui.TitleBar;
import cn.brinelin.msm.ui.WebPage;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;

import app.bridge.PhonePlugin;
import app.ui.tags.PopPageMenuBuilder;
import app.diagnostic.AppHelper;
import app.diagnostic.DateFormatter;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.XmlTextParser;
import app.diagnostic.WidgetUtil;

import util.StringUtils;

import io.XmlReader;

import xml.XmlDocument;
import xml.XmlElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Relies on the page, context and jsContext members inherited from WebPage, so it only works once
 * it is attached to a live page.
 */
public class JsPageBody extends WebPage {
	static int loadCount = 0;
	/**
	 * Only incremented by this class, once per single-argument showNotification call, and shown as
	 * the notification's number, so the count keeps growing across notifications.
	 */
	public static int notificationCount = 0;
	
	/**
	 * Scripts see this object under the name "Page", which is why the doc comments below read
	 * Page.open, Page.close and so on.
	 */
	public String getClassName() {
		return "Page";
	}

	public void jsConstructor() {
		super.jsConstructor();
	}

	public String jsGet_url() {
		return page.getBaseUrl();
	}

	public String jsGet_xml() {
		return page.getPageXml();
	}

	public String jsGet_screen() {
		return this.getWindowMode();
	}

	/**
	 * String.valueOf turns any script value into text before storing it, so a null becomes the
	 * string "null" rather than clearing the mode.
	 */
	public void jsSet_screen(Object screen) {
		setWindowMode(String.valueOf(screen));
	}

	/**
	 * @property orientation {String} 页面保存屏幕状态
	 */
	public String jsGet_orientation() {
		return this.getOrientation();
	}

	public void jsSet_orientation(Object val) {
		this.setOrientation(String.valueOf(val));
	}

	/**
	 * Page.open
	 */
	public static void jsFunction_open(org.mozilla.javascript.Context cx, Scriptable scope,
			Object[] args, Function callback) {
		// Static functions have no this, so they recover the AppUi controller bound to the calling
		// scope and act through it.
		AppUi controller = WidgetUtil.unwrapWidget(scope);

		// With one argument the URL is loaded directly. With two, a params object is passed
		// through as is, while a string second argument is wrapped as {target: value}, e.g.
		// Page.open("a.xml", "_blank") yields params {target: "_blank"}. A second argument of any
		// other type, or any other argument count, does nothing.
		if (args.length == 1) {
			controller.loadUrl(String.valueOf(args[0]));

		} else if (args.length == 2) {
			String url = String.valueOf(args[0]);

			// 传递参数
			if (args[1] instanceof NativeObject) {
				controller.openUrlWithParams(url, (NativeObject) args[1]);
			} else if (args[1] instanceof String) {
				NativeObject params = new NativeObject();
				params.put("target", params, args[1]);
				controller.openUrlWithParams(url, params);
			}
		}

	}

	/**
	 * Page.close
	 */
	public static void jsFunction_close(org.mozilla.javascript.Context cx, Scriptable scope,
			Object[] args, Function callback) {
		AppUi controller = WidgetUtil.unwrapWidget(scope);

		// No arguments closes with a count of 0. A single string returns to the named parent, and
		// any other single argument must be a Double, the form Rhino uses for JS numbers.
		if (args.length == 0) {
			controller.closePages(Integer.valueOf(0));

		} else if (args.length == 1) {
			if (args[0] instanceof String) {
				controller.returnToParent(String.valueOf(args[0]));

			} else {
				int val = ((Double) args[0]).intValue();
				controller.closePages(Integer.valueOf(val));
			}
		} else if (args.length == 2) {
			// Page.close(2, "ok") calls closePagesWithCallback(2, "ok"). intValue truncates, so
			// 1.9 becomes 1.
			int pageCount = ((Double) args[0]).intValue();
			String result = String.valueOf(args[1]);

			controller.closePagesWithCallback(Integer.valueOf(pageCount),
					result);
		}

	}

	/**
	 * Page.refresh
	 */
	public void jsFunction_refresh() {
		this.page.reloadPage();
	}

	/**
	 * Page.closeOthers
	 */
	public void jsFunction_closeOthers() {
		this.page.finishPreviousPages();
	}
	
	
	/**
	 * Page.inBackground
	 * 
	 * 最小化程序
	 */
	public static void jsFunction_inBackground(org.mozilla.javascript.Context cx,
			final Scriptable scope, Object[] args, Function callback) {
		AppUi controller = WidgetUtil.unwrapWidget(scope);
		
		// Any single argument, whatever its value, moves the whole task to the background. With no
		// arguments, or with more than one, the call is handled as a back press.
		if(args.length == 1){
			
			Activity activity = controller.getActivity();
			
			activity.moveTaskToBack(true);
			
		}else{		
			controller.handleBackPress();		
		}
	}

	/**
	 * Page.home
	 */
	public static void jsFunction_home(org.mozilla.javascript.Context cx, Scriptable scope,
			Object[] args, Function callback) {
		AppUi controller = WidgetUtil.unwrapWidget(scope);

		// No arguments means backToHome(false, null). A Boolean sets the flag, and a String names
		// the target with the flag false; any other single type is ignored.
		if (args.length == 0) {
			controller.backToHome(false, null);
		} else if (args.length == 1) {
			if (args[0] instanceof Boolean) {
				controller.backToHome(((Boolean) args[0]).booleanValue(), null);
			} else if (args[0] instanceof String) {
				controller.backToHome(false, (String) args[0]);
			}
		}
	}
	
	/**
	 * Page.showNotification
	 */
	public static void jsFunction_showNotification(org.mozilla.javascript.Context cx,
			final Scriptable scope, Object[] args, Function handler) {
		AppUi controller = WidgetUtil.unwrapWidget(scope);
		Context context = controller.getContext();

		// Only the one-argument form acts, and the argument must be a NativeObject with
		// tickerText, contentTitle, contentText and url keys.
		if (args.length == 1) {
            
			// Built through the legacy public Notification fields and setLatestEventInfo rather
			// than a builder.
			Notification notification = new Notification();

			// The counter is incremented before it is read, so the first notification shows number
			// 1.
			++notificationCount;
			NativeObject params = (NativeObject) args[0];
			String tickerText = WidgetUtil.getString(params, "tickerText");
			String title = WidgetUtil.getString(params, "contentTitle");
			String text = WidgetUtil.getString(params, "contentText");

			notification.icon = R.drawable.icon;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			// FLAG_AUTO_CANCEL dismisses the notification when the user taps it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.when = System.currentTimeMillis();
			notification.tickerText = tickerText;
			notification.number = notificationCount;
			
			
			
			String url = WidgetUtil.getString(params, "url");
			Log.i("url", url);
			
			
				// The query parameters are saved before branching, so both the offline and online
				// paths have them.
				controller.saveQueryParams(url);
            
            
			//是否开启门户自动登录
			if (url.startsWith("file://") || AppConfig.autoLogin){
			   
				//离线访问
				String xml = readPageXml(url,context);				
				Log.i("xml", String.valueOf(xml));				
										
			    // The target class is picked from the XML: tab and image pages go to PageView,
			    // HTML pages to HtmlView. If none of the three checks matches, setClass is not
			    // called on the intent.
			    Intent intent = new Intent();
				
				if (AppUi.isTabsUrl(xml)){				
					intent.setClass(context, PageView.class);
				}
				
				else if (AppUi.isImageUrl(xml)){
					
					intent.setClass(context, PageView.class);
				
				}
				
				else if (AppUi.isHtmlUrl(xml)) {
					intent.setClass(context, HtmlView.class);
				} 
			
				intent.putExtra("xml", xml);
				intent.putExtra("url", url);
							
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and only
				// updates its extras. Posting with id 0 replaces any earlier notification, so only
				// the latest one is shown while its number keeps rising.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				
				notification.setLatestEventInfo(context, title, text, contentIntent);
				
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
				
				
						
			}
			
			else{
			
			//在线访问
				Intent intent = new Intent(context, NotificationActivity.class);				
				// The online path passes only the URL, so NotificationActivity has to load the
				// page itself when it is tapped.
				intent.putExtra("url", url);					
				
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				
				notification.setLatestEventInfo(context, title, text, contentIntent);
				
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
				
					
			}
			
			
		}
	}

	/**
	 * 读取页面XML: 先读门户资源目录, 失败时读取assets目录
	 */
	private static String readPageXml(String url,Context context) {
		// Stays null when the URL is empty or when both reads fail, and callers must handle that.
		String xml = null;
		
		
		if (StringUtils.isNotEmpty(url)) {

			String pageUrl = url;
			if (pageUrl.contains("?")) {
				String[] extras = pageUrl.split("[?]");
				if (extras.length == 1) {
					pageUrl = extras[0];
				} else {
					pageUrl = extras[0];
					String extra = extras[1];
				}
			}

			// 读取门户资源目录
			FileInputStream in = null;

			try {				
				
				String resPath = resolveResPath(AppHelper.getResDir(context), pageUrl.replace("file://", ""));
				
				in = new FileInputStream(resPath);
				
				xml = XmlReader.read(in);

			} catch (Exception ex) {				
				
				ex.printStackTrace();
									
				// 读取assets目录
				InputStream assetIn = null;
				try {					
					
					// The assets fallback uses the same stripped path under "xml/". If it also
					// fails, the error is printed and null is returned.
					assetIn = context.getAssets().open("xml/" + pageUrl.replace("file://", ""));
					xml = XmlReader.read(assetIn);

				} catch (Exception e) {
					
					e.printStackTrace();

				}
			}
		
		}
		return xml;
	}

	/**
	 * 拼接门户资源路径, 并确认其位于门户资源目录之内
	 */
	private static String resolveResPath(String baseDir, String relative) throws IOException {
		// Canonical forms resolve ".." and symbolic links before the containment check. With base
		// /data/res and relative "/../x.xml", the target becomes /data/x.xml and is rejected.
		File base = new File(baseDir).getCanonicalFile();
		// The relative part is appended with no separator added, so it must begin with one, or
		// baseDir must end with one.
		File target = new File(baseDir + relative).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator keeps a sibling such as /data/res2/x.xml from passing as inside
		// /data/res, because "/data/res2/" does not start with "/data/res/".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		// The base directory itself is accepted. Anything else must lie under the prefix.
		if (!target.equals(base) && !target.getPath().startsWith(prefix)) {
			throw new IOException("Path outside resource folder: " + relative);
		}
		return target.getPath();
	}
    
	
	/**
	 * Page.logout
	 */
	public void jsFunction_logout(Object target) {
		// Goes back to the given target through backToUrl, and any value is turned into text
		// first.
		this.page.backToUrl(String.valueOf(target));
	}

	/**
	 * Page.source
	 */
	public void jsFunction_source() {
		this.page.showSource();
	}

    
	/**
	 * @param {String
	 *            or Object} root
	 */
	public static void jsFunction_attachment(org.mozilla.javascript.Context cx,
			final Scriptable scope, Object[] args, Function callback) {
		
		AppUi controller = WidgetUtil.unwrapWidget(scope);

	    // A single NativeObject whose root is "sdcard", in any letter case, opens downloads with
	    // true. Any other single argument does nothing, and zero or two or more arguments open
	    // downloads with false.
	    if (args.length == 1){
	    	
	    	if(args[0] instanceof NativeObject){
	    		
	    		String value = WidgetUtil.getString((Map<String, Object>) args[0], "root");			
	    		
	    		if ("sdcard".equalsIgnoreCase(value)) {
	    			
	    			controller.openFileDownload(true);
	    		}
	    	}
	    	
	        	    	
	    }else{
		
	    	controller.openFileDownload(false);
		
	    }
	}
	
	/*
     * Page.clearAttachments()
     * 
     * */
    public void jsFunction_clearAttachments(){
    
    	// Delegates to the page, which clears its cache folder.
    	this.page.clearCacheFolder();
    
    }
	
	
	/**
	 * Page.uploadManager
	 * 
	 */
	public static void jsFunction_uploadManager(org.mozilla.javascript.Context cx,Scriptable scope, Object[] args,
			Function callback) {
		// Always opens FileDownloadTab with the "uploadManager" marker, and adds the time range
		// only when exactly one argument is given.
		int length = args.length;
		String startTime = null;
		String endTime = null;
		
		AppUi controller = WidgetUtil.unwrapWidget(scope);
		Activity activity = controller.getActivity();
		
		Intent intent = new Intent();		
	        
		intent.setClass(activity, FileDownloadTab.class);				
		
		Bundle bundle = new Bundle();
		bundle.putString("uploadManager", "uploadManager");
		
		if (length == 1) {           
            
			String startAndEndTime = String.valueOf(args[0]).trim();            
			
			// "a" gives start = end = "a", and "a~b" gives "a" and "b". Since split drops trailing
			// empty parts, "a~" also gives "a" for both. Three or more parts leave both null, and
			// the nulls are still put into the bundle.
			String[] splitTimer = startAndEndTime.split("[~]");
			
			if(splitTimer.length == 1){
				startTime = splitTimer[0];
				endTime = splitTimer[0];
				
			}else if(splitTimer.length == 2){
				
				startTime = splitTimer[0];
				endTime = splitTimer[1];
				
			}
			
			
			bundle.putString("startTime", startTime);
			bundle.putString("endTime", endTime);		
            
		}
		
		intent.putExtras(bundle);
		
		activity.startActivity(intent);
		
	}
	
	
	
	/**
	 * Page.saveUploadInfo
	 * 
	 */
	public static void jsFunction_saveUploadInfo(org.mozilla.javascript.Context cx,Scriptable scope, Object[] args, Function callback) {
		
		
		// Expects one object with path and url keys, and saves an upload record only for a file of
		// nonzero length.
		if (args.length == 1) {           

			UploadThreadDao db = null;
			AppUi controller = WidgetUtil.unwrapWidget(scope);
			Activity activity = controller.getActivity();
			
			db = new UploadThreadDao(activity);
			
			NativeObject headers = (NativeObject) args[0];
			String filePath = WidgetUtil.getString(headers, "path");		
			String url = WidgetUtil.getString(headers, "url");
			
			long fileLength = 0;
			try {
				// A failure while measuring leaves the length at 0, which then leads to the "file
				// does not exist" toast.
				fileLength = getFileLength(new File(filePath));
			} catch (Exception e) {
				e.printStackTrace();
			}		
			
			// A zero-length file is handled the same way as a missing one, so no record is stored
			// for it.
			if(fileLength == 0){
				
				Toast.makeText(activity.getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
				
			}
			
			else{
		    
	        String  strDt  =  DateFormatter.format(new Date()); 
			
			// The new record holds the URL, the measured length, the path and the current time
			// formatted by DateFormatter, and its other numeric fields start at 0.
			db.insert(new UploadThreadInfo(0, url, 0, fileLength, 0, 0, filePath, strDt));
			
			}			
		}
	}
	
	/**
	 * The length is taken as available() on a fresh stream. When the file is missing, an empty
	 * file is created at that path and 0 is returned, so calling this has a side effect.
	 */
	private static long getFileLength(File file) throws Exception{
		
		long length = 0;
		
		FileInputStream fis =  null;		

		if(file.exists()){
		
		fis = new FileInputStream(file);
		
		length = fis.available();		
	
		}
		
		else
		{
		file.createNewFile();
		System.out.println("文件不存在");
		}
		
		return length;
	}
		
		
	/**
	 * Page.uploadFailCount
	 * 
	 */
	public static int jsFunction_uploadFailCount(org.mozilla.javascript.Context cx,Scriptable scope, Object[] args, Function callback) {
		
		// The count goes back to the script as a plain number.
		int size = 0;
		AppUi controller = WidgetUtil.unwrapWidget(scope);
		Activity activity = controller.getActivity();
		MSMApplication application = (MSMApplication) activity.getApplication();
		List<Uploader.UploadItem> uploadList = application.getSessionManager().getUploadList();
		UploadThreadDao db = new UploadThreadDao(activity);
		
		// With no uploads held in the session, the count falls back to every record stored in
		// UploadThreadDao; otherwise only in-memory items in FAILURE state are counted.
		if (uploadList.size() < 1){

			size = db.queryAll().size();
			
		}
		
		else{
			for (Uploader.UploadItem uploadItem : uploadList) {
				LoadStateObservable.LoadState status = uploadItem.getStatus();
								
					if (status == LoadStateObservable.LoadState.FAILURE){
						size = size + 1;
					}
				}
				
		}
		
		
		return size;
	}
	
	/**
	 * Page.setting
	 */
	public void jsFunction_setting() {
		this.page.openSettings();
	}

	/**
	 * Page.about
	 */
	public void jsFunction_about() {
		this.page.openAbout();
	}

	/**
	 * Page.guide
	 */
	public void jsFunction_guide() {
		this.page.openGuide();
	}

	/**
	 * Page.waiting
	 * 
	 * @type Waiting
	 */
	public static JsWaiting jsFunction_waiting(org.mozilla.javascript.Context cx,
			Scriptable scope, Object[] args, Function callback) {

		// No arguments builds a Waiting widget with a null message, and one argument passes its
		// text. Two or more arguments return null.
		JsWaiting waiting = null;
		AppUi controller = WidgetUtil.unwrapWidget(scope);
		if (args.length == 0) {
			waiting = (JsWaiting) WidgetUtil.createWidgetWithArgs(controller,
					"Waiting", new Object[] { null },
					JsWaiting.class);
		} else if (args.length == 1) {
			waiting = (JsWaiting) WidgetUtil.createWidgetWithArgs(controller,
					"Waiting",
					new Object[] { String.valueOf(args[0]) }, JsWaiting.class);
		}

		return waiting;
	}

	/**
	 * @property menu {Menu} 选项菜单
	 */
	
	public MenuConfig jsGet_menu() {
		// The Menu widget is created on first access and stored as page data, so later reads
		// return that same instance.
		MenuConfig menuConfig = page.getPageData();
		
		if (menuConfig == null) {
			menuConfig = (MenuConfig) WidgetUtil.createWidget(page,
					"Menu", JsMenu.class);
					
			page.setPageData(menuConfig);
		}
		
		return menuConfig;
	}

	/**
	 * @function updateMenu
	 * @description 选项菜单更改更新操作菜单
	 */
	public void jsFunction_updateMenu() {
		Activity activity = page.getActivity();
		
		// Only PageView and TabView hosts refresh their options menu; any other activity is left
		// alone.
		if(activity instanceof PageView){
			
			((PageView)activity).refreshOptionsMenu();
		
		}
		
		else if(activity instanceof TabView){
			
			((TabView)activity).refreshOptionsMenu();
		
		}
		
		
	}

	/**
	 * Page.parameters
	 */
	public NativeArray jsFunction_parameters() {
		// Splits the page name on '&', e.g. "a=1&b=2" gives ["a=1", "b=2"]. An empty name returns
		// null. Arrays.copyOf gives the Object[] that newArray takes.
		String pageName = page.getPageName();
		if (StringUtils.isNotEmpty(pageName)) {
			String[] extras = pageName.split("[&]");
			return (NativeArray) jsContext.newArray(page, Arrays.copyOf(extras, extras.length, Object[].class));
		}
		return null;
	}
	
	 
    
	/**
	 * Page.datePicker
	 */
	public static void jsFunction_datePicker(org.mozilla.javascript.Context cx,
			Scriptable scope, Object[] args, Function callback) {

		AppUi controller = WidgetUtil.unwrapWidget(scope);

		// Acts only on a single options object, which goes to showDatePicker together with the
		// controller's context and the calling scope.
		if (args.length == 1) {
			NativeObject options = null;
			if (args[0] instanceof NativeObject) {
				options = (NativeObject) args[0];
				showDatePicker(controller.getContext(), controller, scope,
						options);
			} 

		}
		

	}
    
    
	/**
	 * Page.timePicker
	 */
	public static void jsFunction_timePicker(org.mozilla.javascript.Context cx,
			Scriptable scope, Object[] args, Function callback) {

		AppUi controller = WidgetUtil.unwrapWidget(scope);

		// Same shape as datePicker: a single options object, and anything else is ignored.
		if (args.length == 1) {
			NativeObject options = null;
			if (args[0] instanceof NativeObject) {
				options = (NativeObject) args[0];
				showTimePicker(controller.getContext(), controller, scope,
						options);
			} 
			

		}
		

	}
	
	
	
	/**
	 * Page.browse
	 */
	public static Object jsFunction_browse(org.mozilla.javascript.Context cx, Scriptable scope,
			Object[] args, Function callback) {
		AppUi controller = WidgetUtil.unwrapWidget(scope);

		// Returns the scope whether or not the file browser was opened.
		if (args.length == 1 && args[0] instanceof NativeObject) {
			NativeObject options = (NativeObject) args[0];
			openFileBrowser(controller.getActivity(), controller, scope,
					options);
		}

		return scope;
	}
	
	
	
	/**
	 * Page.graffiti
	 */
	public static Object jsFunction_graffiti(org.mozilla.javascript.Context cx, Scriptable scope,
			Object[] args, Function callback) {
		AppUi controller = WidgetUtil.unwrapWidget(scope);
		
		// Opens the graffiti screen only for one options object, and otherwise just returns the
		// scope.
		if (args.length == 1 && args[0] instanceof NativeObject) {
			NativeObject options = (NativeObject) args[0];
			openGraffiti(controller.getActivity(), controller, scope,
					options);
		}

		return scope;
	}
	
	
	
	/**
	 * Page.setTimeout
	 */
	public static Object jsFunction_setTimeout(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function callback){
		
		int number = 0;
		AppUi controller = WidgetUtil.unwrapWidget(scope);		
		
		// The delay is converted through its text form to a Double and then truncated, so 1500.7
		// becomes 1500 ms. The timer number from the view builder is returned, or 0 if the
		// arguments don't match.
		if(args.length == 2 && args[0] instanceof Function){
			
			Function function =  (Function) args[0];
			
			Double millisecond = Double.valueOf(String.valueOf(args[1]));
			
			number = controller.getViewBuilder().setTimeout(controller.getActivity(), controller, scope, function, millisecond.intValue());
			
		}
		
		return number;
	}


	/**
	 * Page.clearTimeout
	 */
	public static void jsFunction_clearTimeout(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function callback){
		
		AppUi controller = WidgetUtil.unwrapWidget(scope);		
		
		if(args.length == 1){
			
			 // The timer id is passed on as text; its handling is left to the view builder.
			 String timerId = String.valueOf(args[0]);
			 controller.getViewBuilder().clearTimeout(controller.getActivity(), controller, scope, timerId);
			
		}
	}
	
	/**
	 * Page.setInterval
	 */
	public static Object jsFunction_setInterval(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function callback){
		
		int number = 0;
		AppUi controller = WidgetUtil.unwrapWidget(scope);		
		
		// Same argument rules and return value as setTimeout, but the call registers a repeating
		// timer.
		if(args.length == 2 && args[0] instanceof Function){
			
			Function function =  (Function) args[0];
			
			Double millisecond = Double.valueOf(String.valueOf(args[1]));
			
			number = controller.getViewBuilder().setInterval(controller.getActivity(), controller, scope, function, millisecond.intValue());
			
		}
		
		return number;
	}


	/**
	 * Page.clearInterval
	 */
	public static void jsFunction_clearInterval(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function callback){
		
		AppUi controller = WidgetUtil.unwrapWidget(scope);		
		
		if(args.length == 1){
			
			 String timerId = String.valueOf(args[0]);
			 controller.getViewBuilder().clearInterval(controller.getActivity(), controller, scope, timerId);
			
		}
	}
	
	
	
    
 /**
  * Page.browseImage
  * 	
  */
	public static Object jsFunction_browseImage(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, final Function callback){
		AppUi controller = WidgetUtil.unwrapWidget(scope);
		
		if(args.length == 1){
			
			// The options are read as complete, count (default 1), quality, maxWidth and maxHeight
			// (defaults 0).
			Function complete = WidgetUtil.getFunction((NativeObject)args[0], "complete");
			
			Double count = WidgetUtil.getDoubleOrDefault((NativeObject)args[0], "count", 1D);
			
			Double quality = WidgetUtil.getDoubleOrDefault((NativeObject)args[0], "quality", 0D);			
			
			Double width = WidgetUtil.getDoubleOrDefault((NativeObject)args[0], "maxWidth", 0D);
			
			Double height = WidgetUtil.getDoubleOrDefault((NativeObject)args[0], "maxHeight", 0D);
			
			// The PointerState holding the runtime, callback, scope and limits is stored on the
			// controller before the picker starts, so the result handler can find it once images
			// come back.
			AppUi.PointerState pointerState = controller.new PointerState();
			
			controller.setPointerState(pointerState);

            pointerState.setRuntime(cx);
            pointerState.setCallback(complete);
            pointerState.setArgs(scope);
			pointerState.setQuality(quality.intValue());
		    pointerState.setMaxWidth(width.doubleValue());
			pointerState.setMaxHeight(height.doubleValue());
		    
		    PhonePlugin.pickImages(controller.getActivity(),count.intValue());
			
		}
		
				             
		return scope;
		
	}

 /**
  * Page.deleteAttachment
  * 	
  */
	
	public static Object jsFunction_deleteAttachment(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, Function callback){
		
		AppUi controller = WidgetUtil.unwrapWidget(scope);
		
		// Only a single options object triggers deletion; the scope is always returned.
		if(args.length == 1 && args[0] instanceof NativeObject){
			
			NativeObject options = (NativeObject) args[0];
			
			controller.deleteAttachment(controller.getActivity(), controller, scope, options);			
			
		}
		
		return scope;
	}

	
	 
	 /**
	 * Page.startNotificationService
	 * 
	 */
	public void jsFunction_startNotificationService() {
		
		
		// Starting the notification service here means calling the application's onAppPaused hook.
		Activity activity = page.getActivity();
		MSMApplication application = (MSMApplication) activity.getApplication();
		application.onAppPaused();
	
	}
	
	 
	 /**
	 * Page.stopNotificationService
	 * 
	 */
	public void jsFunction_stopNotificationService() {
		
		Activity activity = page.getActivity();
		MSMApplication application = (MSMApplication) activity.getApplication();
		// Stopping it means calling the application's releaseMemory.
		application.releaseMemory();
	
	}
	
	

	
	/**
	 * Page.enterbackground event
	 */
	public void jsSet_enterbackground(Object function) {
		// The handler is kept in the inherited page-callback slot. A non-function value is ignored
		// and leaves the previous handler in place.
		if (function instanceof Function) {
			super.setPageCallback((Function) function);
		}
	}

	public Function jsGet_enterbackground() {
		return super.getPageCallback();
	}
    
	
    /**
	 * Page.enterforeground event
	 */
	public void jsSet_enterforeground(Object function) {
		// The handler is kept in the inherited error-callback slot, and jsGet_enterforeground
		// reads it back from there.
		if (function instanceof Function) {
			super.setErrorCallback((Function) function);
		}
	}

	public Function jsGet_enterforeground() {
		return super.getErrorCallback();
	}
	
	
	/**
     * Page.fileBrowse
     */
public static Object jsFunction_fileBrowse(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, final Function callback){
		
    	
    	
		// With one argument its text goes to MainLayout as the "upload" extra. Any other argument
		// count opens MainLayout without it.
		if (args.length == 1) {
			
		AppUi controller = WidgetUtil.unwrapWidget(scope);
		
		String uploadUrl = String.valueOf(args[0]);
		
		Intent intent = new Intent(controller.getActivity() , MainLayout.class);
		
		intent.putExtra("upload", uploadUrl);        
		
		controller.getActivity().startActivity(intent);
		
		}
		
		else{
			
			AppUi controller = WidgetUtil.unwrapWidget(scope);
			
			Intent intent = new Intent(controller.getActivity() , MainLayout.class);
						
			controller.getActivity().startActivity(intent);
			
		}
		
		return scope;
	}
	
	
	/**
     * Page.gallery
     */
	
	public static Object jsFunction_gallery(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, final Function callback){
		
		int length = args.length;
		int position = 0;
		int size = 0;		
		
		AppUi controller = WidgetUtil.unwrapWidget(scope);
		Activity context = controller.getActivity();
		
		ArrayList<String> pic = new ArrayList<String>();                                            
    	ArrayList<String> alt = new ArrayList<String>();                                    	                                                            
    	ArrayList<String> title = new ArrayList<String>();  
    	
    	if (length >= 1){
    		
    		// The first argument must be an array of objects with src, title and alt keys.
    		NativeArray array = (NativeArray)args[0];
    		
    		int count = array.size();
    	
    		size = count;
    		
    		for (int i = 0; i < count; i++) {			
    		
			NativeObject o = (NativeObject) array.get(i, array);
    		String src = WidgetUtil.getString(o,"src");
    		String alttxt = WidgetUtil.getString(o,"title");
    		String titletxt = WidgetUtil.getString(o,"alt");
    		
    		pic.add(src);
    		// The object's title ends up in the "title" extra and its alt in the "description"
    		// extra, because both the list names and the extra keys are crossed.
    		alt.add(alttxt);
    		title.add(titletxt);  
    		
			}
    			
    	}
    	
    	// The position is parsed only when exactly two arguments are given. It is 1-based from the
    	// script: 2 becomes index 1, 0 clamps to 0, and 9 with three images clamps to 2.
    	if(length == 2){
    		
    		if(args[1] instanceof Double){
    			
    			position = (int) Double.parseDouble(args[1].toString()) ;                 
        		} 
    		else if (args[1] instanceof String){
        		position = Integer.parseInt((String)args[1]);        		
    		}
    		else{
    			
    			position = Integer.parseInt(args[1].toString());        			
    		}
    		
    		
    		--position;
    		
    		if(position < 0){
    			position = 0 ;
    		}
    		
    		if(position >= size){
    			 position =  size - 1;
    		}
    		
    	}
    	

    	// An empty list shows a toast instead of opening the gallery.
    	if (pic.size() > 0) {                            

    		Intent intent = new Intent(context,GalleryActivity.class);                            
    		intent.putStringArrayListExtra("url", pic);                            
    		intent.putStringArrayListExtra("title", alt);
    		intent.putStringArrayListExtra("description",title);                            
    		intent.putExtra("position", position);
    		
    		context.startActivity(intent);
    		
    	} else {                    
    		Toast.makeText(context, "地址不能为空", Toast.LENGTH_SHORT).show();
    		          
    	}
		
		// Returns the callback unchanged and does not call it.
		return callback;		
		
	}
	
	
    /**
	 * Page.switchServer()
	 */
	public static Object jsFunction_switchServer(org.mozilla.javascript.Context cx, Scriptable scope, Object[] args, final Function function) {
		
		  AppUi controller = WidgetUtil.unwrapWidget(scope);
	      Activity context = controller.getActivity();
	      
      // Acts only with exactly two arguments and only when AppConfig.appPrefix equals that one
      // prefix string; otherwise the call returns the scope and does nothing.
      if(   args.length == 2 &&"lianyungang".equals(AppConfig.appPrefix)){
	    	  
	    	  String ip = String.valueOf(args[0]);    
				
	    	  String appcode = String.valueOf(args[1]);
				
				// The server address and the app code must both be non-empty, or a toast is shown.
				if(StringUtils.isNotEmpty(ip)&&StringUtils.isNotEmpty(appcode)){
					
				SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();				
				
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("服务器设置");
					builder.setMessage("服务器设置完成,请重新启动应用!");					
					// Saving is done by SaveSettingsClickListener on confirm, using the editor for
					// the private "config" preferences. Cancel goes to a listener that does
					// nothing.
					builder.setPositiveButton("确定", new SaveSettingsClickListener(ip, appcode, editor,context));
					
					builder.setNegativeButton("取消", new NoOpClickListener());
					builder.create().getWindow()
					.setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
					builder.create().setCancelable(false);
					builder.create().setCanceledOnTouchOutside(false);
					builder.show();
					
				}
				
				else {
					Toast.makeText(context, "服务器地址和应用代码均不能为空", Toast.LENGTH_SHORT).show();
				}
			
			}

		
		return scope;
	}

    
	/**
	 * Page.addNavMenu 
	 */
	public void jsFunction_addNavMenu(ScriptContext scriptContext) {
		
		// Expects a title bar and a script context. A call with either one missing only shows a
		// toast.
		TitleBar topView = this.getTopView();
		
		if(topView != null && scriptContext != null){
			
		// Any earlier menu is removed first, so repeated calls don't stack arrow icons or
		// listeners.
		jsFunction_removeNavMenu();
		
		// The context is stored as the page loader, which is where removeNavMenu later finds the
		// anchor image.
		page.getViewBuilder().setPageLoader(scriptContext);		
		
		LinearLayout mainLayout = topView.getRoot();
		
		LinearLayout centerLayout = topView.getCenterBox();
		
		// An arrow image is appended to the title bar's center box and becomes the popup's anchor.
		// Clicking the center box opens the popup through PopupClickListener.
		ImageView imageView = new ImageView(context);		
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setImageResource(R.drawable.imag_arrow);
		centerLayout.addView(imageView);
		
		if(scriptContext != null){
			scriptContext.setAnchorView(imageView);
		}
		
		centerLayout.setOnClickListener(new PopupClickListener(JsPageBody.this, scriptContext, imageView, mainLayout));
		
		}
		
		else if(topView == null){
    		
    		Toast.makeText(context, "标题栏不能为空", Toast.LENGTH_SHORT).show();
    		
    	}else if(scriptContext == null){
    		
    		Toast.makeText(context, "NavMenu不能为空", Toast.LENGTH_SHORT).show();
    		
    	}else{
    		
    		Toast.makeText(context, "标题栏与NavMenu不能为空", Toast.LENGTH_SHORT).show();
    		
    	}
		
	
	}
	
	
	/**
	 * Page.removeNavMenu 
	 */
	public void jsFunction_removeNavMenu() {
		
		TitleBar topView = this.getTopView();
		
		// Reads the loader stored by addNavMenu. The loader itself stays set after the menu is
		// removed.
		ScriptContext scriptContext = page.getViewBuilder().getPageLoader();
		
		if(topView != null && scriptContext != null){
			
		ImageView imageView = scriptContext.getAnchorView();	
		
		LinearLayout centerLayout = topView.getCenterBox();
        
        centerLayout.removeView(imageView);
        
        centerLayout.setOnClickListener(null);
				
		}
		
	
	}
	
	
	/**
	 * Page.resetApp 
	 */
public void jsFunction_resetApp() {
	
	// Missing keys read as "". The stored appcode goes into AppConfig.appName, and appname becomes
	// the application's channel.
	String appcode = null;
	String appname = null;
	
	Activity activity = page.getActivity();
	SharedPreferences sharedPreferences = activity.getSharedPreferences("appcode", Context.MODE_PRIVATE);
	
	appcode = sharedPreferences.getString("appcode", "");
	appname = sharedPreferences.getString("appname", "");
	
	AppConfig.appName = appcode;
    MSMApplication msmApplication = (MSMApplication) activity.getApplication();
    msmApplication.setChannel(appname);
		
	}

/**
 * Page.showPagePop
 */
public void jsFunction_showPagePop(String url){
	
	if(StringUtils.isNotBlank(url)){
        
        // URLs starting with "http" load asynchronously through LoadResourceTask. Other values are
        // read right away from the resource directory and then from assets.
        if(url.startsWith("http")){
      		LoadResourceTask task = new LoadResourceTask(this);
      		task.execute(new String[] { url });
      		
      	}else if(StringUtils.isNotEmpty(url)){
      		
      		String pageXml = null;
      	    
      	    FileInputStream in = null;
      	    InputStream in2 = null;
      		
      		try{
      			
      			//读取门户文件
        		  String resPath = resolveResPath(AppHelper.getResDir(getContext()), url);
        		  
              in = new FileInputStream(resPath);
              pageXml = XmlReader.read(in);
              
      		}catch(Exception ex){	
      			
      			ex.printStackTrace();
      			
      			try {
      				//读取assets目录
              	  in2 = getContext().getAssets().open("xml/" + url);
              	  pageXml = XmlReader.read(in2);
              	  
      			} catch (Exception e) {
      				
				}
      			
      		}finally{
      			
          		   // Both streams are closed in finally, and errors while closing are ignored.
          		   if(in!=null){
          			   
          				try {
          					
          				   in.close();
          		           
						} catch (Exception e) {
						   
						}
          		    }
          		   
        		   if(in2!=null){
        			   
         			    try {
         			    	
         					in2.close();
         					
						} catch (Exception e) {
							
						}
         		   }		
      		}
      		
      		
      	   // Empty or missing XML shows the "file does not exist" toast instead of a popup.
      	   if(StringUtils.isNotEmpty(pageXml)){
      		   
              this.showPopupPage(pageXml);
              
      	      }else{
      		 
      		  Toast.makeText(getContext(), "文件不存在", Toast.LENGTH_SHORT).show();      		  
      	   }
      	}
       }
       
}

  /**
   * A parse error shows the format-error dialog with the offending XML, and no popup follows.
   * Otherwise the "pop" child is built by PopPageMenuBuilder into a PopupPanel and shown, and
   * build failures are only printed.
   */
  public void showPopupPage(String pageXml){
	
		XmlDocument document = null;
		
		if(StringUtils.isNotEmpty(pageXml)){
			
		// Check pageXml
		try {
			document = XmlTextParser.parse(pageXml);
		} catch (Exception e) {
			ErrorDialogs.showPageXmlFormatError(page, e, pageXml);
		}
		
		
		if (document != null){
			XmlElement pageElement = (XmlElement) document.getChild("pop");
			PopPageMenuBuilder builder = new PopPageMenuBuilder();	
			PopupPanel obj = null;
			
			try {
				obj = (PopupPanel)builder.build(page, null, pageElement);
				obj.show();
				
			} catch (Exception ex) {
				 ex.printStackTrace();
			}
		}
	  }
  }
}
