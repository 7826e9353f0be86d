/*
 * Shows an incoming-call information overlay as a system alert window across the top of the
 * screen. onCreate sizes the window and calls showCallView. showCallView builds the view in one of
 * two ways, chosen by AppConfig. One way runs a SQL lookup of the number through queryCallInfo,
 * which leaves its column values in instance fields. The other runs a Rhino script against local
 * storage, and the script's JSON result fills a second layout. Both ways read the static
 * phoneNumber; an optional delay from preferences schedules CallServiceTimerTask, and onDestroy
 * detaches whichever overlay is attached.
 */
package cn.brinelin.msm.application;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bridge.LocalStorage;
import app.bridge.SqliteHelper;
import app.diagnostic.ImageLoaders;
import app.diagnostic.AppHelper;
import app.diagnostic.WidgetUtil;
import util.StringUtils;
import cn.brinelin.msm.javascript.JsContactAddress;
import cn.brinelin.msm.javascript.JsContactField;
import cn.brinelin.msm.javascript.JsContactFindOptions;
import cn.brinelin.msm.javascript.JsContactName;
import cn.brinelin.msm.javascript.JsContactOrganization;
import cn.brinelin.msm.javascript.JsContacts;
import cn.brinelin.msm.javascript.JsHttp;
import cn.brinelin.msm.javascript.JsPage;
import cn.brinelin.msm.javascript.JsPhone;
import cn.brinelin.msm.javascript.JsService;
import cn.brinelin.msm.javascript.JsUtil;
import cn.brinelin.msm.location.CacheProperties;
import cn.brinelin.msm.ui.AppConfig;
import cn.brinelin.msm.ui.AppUi;
import cn.fingersoft.imag.czyyhbs.R;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Scriptable;
import state.ImageLoader;
import display.DisplayOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 服务中注册JS模块
public class CallService extends Service {
	/**
	 * Number of the current call, read by both lookup paths in showCallView; being static, it can
	 * be assigned before an instance exists.
	 */
	static String phoneNumber;
	static Boolean enabled;

	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	private String name;
	private String departmentName;
	private String duty;
	private String phoneNumberName;
	private String companyName;
	private RelativeLayout backgroundLayout;
	/**
	 * Comma-separated preference text loaded by queryCallInfo; showCallView displays only its
	 * second part, as the company name.
	 */
	private String callInfo;
	private String callBackground;
	private RelativeLayout callView;
	/**
	 * Text of the first matching row from queryCallInfo; empty means no match, which makes
	 * showCallView fall back to the script-built layout when attaching the window.
	 */
	private String lookupResult;
	private TextView nameView;
	private TextView jobView;
	private TextView numView;
	private TextView depView;
	private TextView depFillView;
	private RelativeLayout callInfoLayout;
	private ImageView closeImage;
	private ImageView headImage;
	// 需要显示的头像图片路径
	private String headPic;
	/**
	 * 显示图片加载器
	 */
	private static ImageLoader imageLoader;
	private LinearLayout newCallLayout;
	/**
	 * Raw JSON left in local storage by the script; once parsed into callJson, a non-null callJson
	 * is what allows newCallLayout to be attached.
	 */
	private String callData;
	private JSONObject callJson;

	private LinearLayout companyLayout;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so binding is refused.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		layoutParams = new WindowManager.LayoutParams();
		// A system alert window is drawn above other apps and requires the SYSTEM_ALERT_WINDOW
		// permission.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = 1;
		// Not focusable and not touch-modal, so key input and touches outside the overlay go to
		// the window underneath.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		int screenWidth = CacheProperties.getScreenWidth(CallService.this);
		int screenHeight = CacheProperties.getScreenHeight(CallService.this);
		layoutParams.width = screenWidth;
		// Integer division sets the height: on a 1920-pixel screen the lookup layout gets 480
		// pixels and the script layout 640; the same config test picks the branch in showCallView.
		if ("fingersoft".equals(AppConfig.appPrefix) && "00000273".equals(AppConfig.appName))
			layoutParams.height = screenHeight / 4;
		else
			layoutParams.height = screenHeight / 3;
		// Must run after layoutParams is complete, because showCallView attaches its view with
		// these parameters.
		showCallView();

		SharedPreferences prefs = CallService.this.getSharedPreferences("localstorage" + AppConfig.appName, MODE_PRIVATE);
		String duration = prefs.getString("duration", null);

		// duration is used as milliseconds and may be fractional text; it is truncated, so
		// "2500.9" schedules the task after 2500 ms. Non-numeric text throws
		// NumberFormatException, and a negative value makes Timer.schedule throw
		// IllegalArgumentException.
		if (StringUtils.isNotEmpty(duration)) {
			double d = Double.valueOf(duration);
			int delay = (int) d;
			Timer t = new Timer();
			t.schedule(new CallServiceTimerTask(this), delay);
		}

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		// Removal failures are ignored so that super.onDestroy still runs.
		try {
			removeCallView();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public void showCallView() {
		// Detaches the earlier overlay first, so a repeated call replaces it instead of adding a
		// second window.
		removeCallView();
		if ("fingersoft".equals(AppConfig.appPrefix) && "00000273".equals(AppConfig.appName)) {

			// Must come first: besides returning the row text, it fills name, duty,
			// departmentName, callInfo, callBackground and headPic, which the code below reads.
			lookupResult = queryCallInfo(phoneNumber);

			callView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.phonecall, null);

			nameView = (TextView) callView.findViewById(R.id.people_call_name);
			jobView = (TextView) callView.findViewById(R.id.people_call_job);
			numView = (TextView) callView.findViewById(R.id.people_call_num);
			depView = (TextView) callView.findViewById(R.id.people_call_dep);
			depFillView = (TextView) callView.findViewById(R.id.people_call_dep_fill);

			closeImage = (ImageView) callView.findViewById(R.id.close_Image);
			backgroundLayout = (RelativeLayout) callView.findViewById(R.id.call_background);
			headImage = (ImageView) callView.findViewById(R.id.head_Image);
			callInfoLayout = (RelativeLayout) callView.findViewById(R.id.call_info_layout);
			companyLayout = (LinearLayout) callView.findViewById(R.id.company_layout);

			closeImage.setOnClickListener(new CallServiceClickListener(this));

			if (StringUtils.isNotEmpty(lookupResult)) {
				nameView.setText(name);
				jobView.setText(duty);
				numView.setText(phoneNumber);
				// callInfo must split into at least three comma parts, or the indexing below
				// throws ArrayIndexOutOfBoundsException. The local companyName shadows the field
				// set by the query. For "Sales,Acme,Manager", depView gets "Acme" and depFillView
				// gets the queried departmentName.
				if (StringUtils.isNotEmpty(callInfo)) {
					String[] arrTempInfo = callInfo.split(",");
					String departName = arrTempInfo[0];
					String companyName = arrTempInfo[1];
					String dutyName = arrTempInfo[2];
					Log.i("INFO", departName + "-" + companyName + "-" + dutyName);
					// The literal text "null" counts as missing and hides the company row.
					if (!"null".equals(companyName) && StringUtils.isNotEmpty(companyName)) {
						depView.setText(companyName);
						depFillView.setText(departmentName);
					} else
						companyLayout.setVisibility(View.GONE);

				} else
					callInfoLayout.setVisibility(View.GONE);
			}
		} else {

			// Script path: the number reaches the script through local storage under
			// imag_phonenumber.
			LocalStorage ls = new LocalStorage(CallService.this);
			ls.setItem("imag_phonenumber", phoneNumber);
			org.mozilla.javascript.Context ct = org.mozilla.javascript.Context.enter();
			// Level -1 makes Rhino interpret the script rather than compile it to JVM bytecode,
			// which the Android runtime cannot load.
			ct.setOptimizationLevel(-1);

			JsPage page = new JsPage(CallService.this, ct);

			// The global scope and modules are set up before evaluation so that the stored script
			// can call them.
			ScriptableObject hm = createPageScope(page);
			registerJsModules(hm, page);

			try {
				// Evaluates the script text stored under callSql. Its return value is ignored; the
				// data is read back afterwards from imag_callData.
				ct.evaluateString(page,
						ls.getItem("callSql"), "Database", 0,
						null);

			callData = ls.getItem("imag_callData");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Pairs with Context.enter above and runs even when evaluation throws.
				org.mozilla.javascript.Context.exit();
			}

			newCallLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.newcallphone, null);
			ImageView callHead = (ImageView) newCallLayout.findViewById(R.id.callPic);
			TextView callName = (TextView) newCallLayout.findViewById(R.id.callName);
			TextView callJob = (TextView) newCallLayout.findViewById(R.id.callJob);
			TextView callDep = (TextView) newCallLayout.findViewById(R.id.callDep);
			TextView callCom = (TextView) newCallLayout.findViewById(R.id.callCom);

			// Only the five keys below are read, in whatever order names() returns them; other
			// keys are ignored.
			if (StringUtils.isNotEmpty(callData)) {
				try {
					callJson = new JSONObject(callData);
					JSONArray nameArray = callJson.names();
					String callName1 = null;
					String callCom1 = null;
					String callJob1 = null;
					String callDep1 = null;
					String iconUrl = null;
					for (int i = 0; i < nameArray.length(); i++) {
						// Only string values are accepted for the known keys; a number or null
						// stored under one of them throws ClassCastException, which is caught
						// below like a JSONException.
						String key = (String) nameArray.get(i);
						if ("name".equals(key)) {
							callName1 = (String) callJson.get("name");
						} else if ("company".equals(key)) {
							callCom1 = (String) callJson.get("company");
						} else if ("duty".equals(key)) {
							callJob1 = (String) callJson.get("duty");
						} else if ("departmentName".equals(key)) {
							callDep1 = (String) callJson.get("departmentName");
						} else if ("icon".equals(key)) {
							iconUrl = (String) callJson.get("icon");
							if (StringUtils.isNotEmpty(iconUrl) && !iconUrl.startsWith("http") && !iconUrl.contains("/")) {
								iconUrl = AppHelper.getResDir(this) + iconUrl;
								Log.i("iconUrl", iconUrl);
							}
						}
					}
					// The loader is created only when an icon is given; otherwise callHead keeps
					// the image from its layout.
					if (StringUtils.isNotEmpty(iconUrl)) {
						initImageLoader();
						imageLoader.display(callHead, iconUrl);
					}
					callName.setText(callName1);
					callJob.setText(callJob1);
					callDep.setText(callDep1);
					callCom.setText(callCom1);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ClassCastException e) {
					e.printStackTrace();
				}
			}
		}

		// callBackground and headPic are assigned only in queryCallInfo, and both are paths
		// relative to the resource directory.
		if (StringUtils.isNotEmpty(callBackground)) {
			String backgroundPath = AppHelper.getResDir(this) + callBackground;
			File imgFile = new File(backgroundPath);
			FileInputStream fins;
			try {
				fins = new FileInputStream(imgFile);
				Bitmap bitmap = BitmapFactory.decodeStream(fins);
				// 将Bitmap转换为Drawable
				BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
				// 视图设置背景
				backgroundLayout.setBackgroundDrawable(bd);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		if (StringUtils.isNotEmpty(headPic)) {
			String headPath = AppHelper.getResDir(this) + headPic;
			File imgFile = new File(headPath);
			FileInputStream headIns;
			try {
				headIns = new FileInputStream(imgFile);
				Bitmap headMap = BitmapFactory.decodeStream(headIns);
				// 将Bitmap转换为Drawable
				BitmapDrawable headBd = new BitmapDrawable(getResources(), headMap);
				headImage.setBackgroundDrawable(headBd);
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			}
		}
		// Attaches the lookup layout when the query matched; otherwise the script layout is
		// attached only if its JSON parsed, so with neither no overlay is shown.
		if (StringUtils.isNotEmpty(lookupResult))
			windowManager.addView(callView, layoutParams);

		else {
			if (callJson != null) {
				windowManager.addView(newCallLayout, layoutParams);
			}

		}
	}

	/**
	 * Removes at most one overlay, checking callView first, and clears the reference so a later
	 * call does not remove it again; errors such as a view no longer attached are ignored.
	 */
	public void removeCallView() {
		try {
			if (callView != null) {
				windowManager.removeView(callView);
				callView = null;
			} else if (newCallLayout != null) {
				windowManager.removeView(newCallLayout);
				newCallLayout = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 查询callSql
	 * 
	 * @param stringIds
	 * @return 查到的信息, 没有则为空字符串
	 */
	private String queryCallInfo(String stringIds) {
		// Stays empty when no row matches or the query throws.
		String result = "";
		/* 得到配置信息 */
		SharedPreferences prefs = CallService.this.getSharedPreferences("localstorage" + AppConfig.appName, MODE_PRIVATE);
		// All query settings come from the same preference file that onCreate reads;
		// callBackground, headPic and callInfo are kept in fields for showCallView.
		String sql = prefs.getString("callSql", "");
		callBackground = prefs.getString("callBackground", "");

		headPic = prefs.getString("headPic", "");
		String sqliteNamePara = prefs.getString("callSqlName", "");
		String sqliteVersion = prefs.getString("callSqlVersion", "");
		callInfo = prefs.getString("callInfo", "");
		// 根据占位符个数判断传多少相同的个数
		String holderNum = prefs.getString("placeholderLength", "1");

		// The same number is bound to every ? placeholder: with placeholderLength "2" the argument
		// array holds two copies of it. The value must be integer text; "2.0" throws
		// NumberFormatException, outside the try below.
		int requireNum = Integer.valueOf(holderNum);
		String[] stringIdsPara = new String[requireNum];
		for (int i = 0; i < requireNum; i++) {
			stringIdsPara[i] = stringIds;
		}
		Log.i("SQL", sql + "-" + callBackground + "-" + headPic + "-" + sqliteNamePara + "-" + sqliteVersion + "-" + callInfo);
		// Version text may be fractional: "3.0" gives 3, and empty text gives 1.
		int version = StringUtils.isNotEmpty(sqliteVersion) ? Double.valueOf(sqliteVersion).intValue() : 1;

		SqliteHelper dbHelper;

		Map<String, SQLiteOpenHelper> helpers = ((MSMApplication) this.getApplicationContext()).getDbHelpers();
		// Helpers are cached per database name in the application, so later calls reuse the first
		// helper, along with the version it was created with.
		if (helpers.containsKey(sqliteNamePara)) {
			dbHelper = (SqliteHelper) helpers.get(sqliteNamePara);
		} else {
			dbHelper = new SqliteHelper(this, sqliteNamePara, null, version);
			helpers.put(sqliteNamePara, dbHelper);
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase readDb = dbHelper.getReadableDatabase();
			readDb.beginTransaction();
			db = readDb;
			// cursor里有查询的名字等信息
			cursor = db.rawQuery(sql, stringIdsPara);

			// Only the first row is read. Columns are matched by trimmed name, so the SQL must
			// alias them as name, duty, departmentName, companyName or phoneNumberName; unmatched
			// columns only add to the returned text.
			if (cursor.moveToFirst()) {
				String info = "";
				int count = cursor.getColumnCount();
				Log.i("colCount", "" + count);
				for (int i = 0; i < count; i++) {
					// Each value is added with two leading spaces: a row ("Li", "Manager") gives "
					// Li  Manager", and a NULL column adds "null".
					info = info + "  " + cursor.getString(i);
					String keyName = cursor.getColumnName(i).trim();
					Log.i("KKKKKK", keyName);
					String value = cursor.getString(i);
					// Log.i throws on a null message, so a NULL column value is logged through
					// String.valueOf.
					Log.i("valuevalue", String.valueOf(value));
					// A column absent from the row leaves its field holding the value from an
					// earlier call.
					if ("name".equals(keyName)) {
						name = value;
						Log.i("name", String.valueOf(name));
					} else if ("duty".equals(keyName)) {
						duty = value;
						Log.i("duty", String.valueOf(duty));

					} else if ("departmentName".equals(keyName)) {
						departmentName = value;
						Log.i("departmentName", String.valueOf(departmentName));

					} else if ("companyName".equals(keyName)) {
						companyName = value;
						Log.i("companyName", String.valueOf(companyName));

					} else if ("phoneNumberName".equals(keyName)) {
						phoneNumberName = value;
						Log.i("phoneNumberName", String.valueOf(phoneNumberName));

					}

				}
				result = info;
			}

			while (cursor.moveToNext()) {

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs on success and on error: closes the cursor, then ends the transaction and
			// closes the database.
			if (cursor != null)
				cursor.close();
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		Log.i("result", result);
		return result;
	}

	/**
	 * Builds the script's global scope through the page's listener, exposes the listed JsPage
	 * functions as globals, and makes $imag refer back to that scope.
	 */
	private ScriptableObject createPageScope(AppUi page) {
		// The second argument and the 2 passed to defineFunctionProperties are forwarded to
		// ScriptableObject as given.
		ScriptableObject sjs = page.getPageListener().initStandardObjects(page, false);
		sjs.defineFunctionProperties(("$,$C,alert,confirm,hint,exit,quit,log").split(","),
				JsPage.class, 2);
		sjs.put("$imag", sjs, page);
		return sjs;
	}

	/**
	 * 注册js模块
	 * 
	 * @param page
	 * @param jsPage
	 */
	private void registerJsModules(ScriptableObject page, AppUi jsPage) {
		// 注册http模块
		WidgetUtil.attachWidget(jsPage, JsHttp.class, "Http", "$http");
		// 注册phone内置模块
		WidgetUtil.attachWidget(jsPage, JsPhone.class, "Phone", "$phone");
		// 注册service内置模块
		WidgetUtil.attachWidget(jsPage, JsService.class, "Service", "$service");
		// 注册联系人模块(通用)
		WidgetUtil.attachWidget(jsPage, JsContacts.class, "Contacts", "$contacts");
		WidgetUtil.attachWidget(jsPage, JsUtil.class, "Util", "$util");
		// $param
		Scriptable param = jsPage.getPageListener().newArray(jsPage, 10);
		jsPage.put("$param", jsPage, param);
		// 把所有配置参数设置给$param
		Map<String, ?> settings = ((MSMApplication) getApplicationContext())
				.getPrefs().getAll();
		Set<String> keySet = settings.keySet();
		for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			Object value = settings.get(key);
			ScriptableObject.putProperty(param, key, value);
		}

		try {
			// One try covers all five definitions, so a failure leaves the later contact classes
			// undefined. The true argument maps Java inheritance onto the script prototypes.
			ScriptableObject.defineClass(jsPage, JsContactAddress.class, true);
			ScriptableObject.defineClass(jsPage, JsContactField.class, true);
			ScriptableObject.defineClass(jsPage, JsContactFindOptions.class, true);
			ScriptableObject.defineClass(jsPage, JsContactName.class, true);
			ScriptableObject.defineClass(jsPage, JsContactOrganization.class, true);

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the static loader on every call. The default call icon is shown while loading and
	 * on failure, and RGB_565 stores two bytes per pixel instead of four.
	 */
	public void initImageLoader() {
		imageLoader = ImageLoaders.create(getApplicationContext());
		imageLoader.setLoadingImage(R.drawable.phonecall_default_icon);
		imageLoader.setLoadFailImage(R.drawable.phonecall_default_icon);
		imageLoader.setBitmapConfig(Bitmap.Config.RGB_565);
		imageLoader.setDisplayOptions(DisplayOptions.forContext(CallService.this)
				.scale(3));
	}
}
