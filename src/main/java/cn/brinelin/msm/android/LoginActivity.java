/*
 * Drives the app's login screen. On launch it takes one of three routes: a background login when
 * the intent carries a user name and uid, a jump straight to SearchActivity when saved server
 * settings exist, or the normal screen after a network check. Login work runs on worker threads,
 * which report back through onLoginResult, parseAppConfig and the two Handler fields. Results are
 * kept in the "userinfo" preferences and in static AppConfig fields that later screens read. A
 * floating settings button is placed in a system overlay window, and its view and window manager
 * are handed to the application object so onStart can put it back.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.diagnostic.ActivityHelper;
import app.diagnostic.ActivityStack;
import app.diagnostic.DisplayUtils;
import app.diagnostic.FileDownloader;
import cn.brinelin.msm.application.DeviceInfo;
import cn.brinelin.msm.application.EnterpriseApp;
import cn.brinelin.msm.application.FloatView;
import cn.brinelin.msm.application.HomeKeyEventBroadCastReceiver;
import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.application.SettingActivity;
import cn.brinelin.msm.application.TrialApp;
import cn.brinelin.msm.application.AppConfigParser;
import cn.brinelin.msm.location.CacheProperties;
import cn.brinelin.msm.push.PushFlags;
import cn.brinelin.msm.ui.AppConfig;
import cn.fingersoft.imag.czyyhbs.R;
import crash.ErrorDialogMarker;
import crash.LogUploadException;
import util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements
		SensorEventListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	EditText ecodeEdit, usernameEdit, passwordEdit;
	FloatView mFloatView;
	WindowManager mWindowManager;
	private MSMApplication app;
	private WindowManager.LayoutParams mFloatParams;
	Exception parseError;
	Vibrator vibrator;
	SensorManager sensorManager;
	private float x, y, z;
	private long lastTime;
	ProgressDialog pd;
	Thread loginThread;
	private boolean bln = true;
	/**
	 * Not read anywhere in this class.
	 */
	String publicKeyContent = "YOUR_PRIVATE_KEY";
	CheckBox rememberCheck;
	Button loginButton;
	/**
	 * Not read anywhere in this class.
	 */
	LogUploadException pendingError;
	private HomeKeyEventBroadCastReceiver mHomeKeyReceiver;
	/**
	 * Chooses which "radio" value onPause saves; only the two radio ids handled there write
	 * anything.
	 */
	protected int selectedRadioId = R.id.radioEnterprise;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so getTopActivity sees this screen while it is
		// alive.
		ActivityStack.addActivity(this);
		ActivityHelper.init(this);
		AppConfig.applySavedServer(this);
		app = (MSMApplication) getApplication();
		app.setFloatShown(false);
		HashMap<String, String> floatParam = ((MSMApplication) this
				.getApplication()).getExtras();
		Intent startIntent = getIntent();
		// Both extras must be non-empty for the uid login; if either is missing the normal path
		// below runs.
		if (StringUtils.isNotEmpty(startIntent.getStringExtra("userName"))
				&& StringUtils.isNotEmpty(startIntent.getStringExtra("uid"))) {
			this.showLoadingLayout();
			showFloatView(true);
			new Thread(new UidLoginRunnable(this, startIntent)).start();
		} else {

			// Every intent extra is read with getString and stored as one JSON string under
			// "app_parameters" in the application's shared extras map, so later code can see how
			// the app was launched.
			Bundle bundle = startIntent.getExtras();
			HashMap<String, String> extras = new HashMap<String, String>();
			if (bundle != null) {
				for (String _key : bundle.keySet()) {
					String _value = bundle.getString(_key);
					extras.put(_key, _value);
				}
				JSONObject jsonObject = new JSONObject(extras);
				floatParam.put("app_parameters", jsonObject.toString());
			}

			SharedPreferences pd = this.getSharedPreferences("setting",
					Context.MODE_PRIVATE);
			// Saved settings are used only when the switch is on. The test below passes when any
			// of the three URLs is set, so a non-empty res_url alone still skips login.
			if (pd.getBoolean("switchChecked", false)) {
				String server_key = pd.getString("mana_url", null);
				String device_key = pd.getString("home_url", null);
				String resUrl = pd.getString("res_url", null);

				String serverName = pd.getString("appcode_url", null);
				String prefix = pd.getString("ecode_url", null);
				if (!(StringUtils.isEmpty(server_key)
						&& StringUtils.isEmpty(device_key) && StringUtils.isEmpty(resUrl))) {
					showFloatView(true);

					// These static fields are shared with SearchActivity, so they must be set
					// before it starts.
					AppConfig.serverUrl = server_key;
					AppConfig.deviceId = device_key;
					AppConfig.pushToken = resUrl;
					AppConfig.appName = serverName;
					AppConfig.appPrefix = prefix;
					Intent intent = new Intent(LoginActivity.this,
							SearchActivity.class);
					startActivity(intent);
					finish();
				} else {
					this.registerActivity();
					this.startAfterNetworkCheck();
					// Set only on the paths that stay on this screen; onDestroy checks it for null
					// because the redirect path never registers a receiver.
					mHomeKeyReceiver = new HomeKeyEventBroadCastReceiver();
					registerReceiver(mHomeKeyReceiver, new IntentFilter(
							Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
				}
			} else {
				this.registerActivity();
				this.startAfterNetworkCheck();
				mHomeKeyReceiver = new HomeKeyEventBroadCastReceiver();
				registerReceiver(mHomeKeyReceiver, new IntentFilter(
						Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			}
		}
	}

	private void registerActivity() {
		DeviceInfo.getInstance().init(LoginActivity.this);
	}

	@Override
	protected void onStart() {
		// The application sets this flag when the overlay must be shown again; it is cleared after
		// re-adding so a second onStart won't add the same view twice.
		if (app.isFloatShown()) {
			try {
				app.getFloatWindowManager().addView(app.getFloatingView(),
						app.getFloatLayoutParams());
				app.setFloatShown(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Cancelling the progress dialog interrupts the running login thread and drops the reference.
	 * interrupt only sets the flag; the runnable has to notice it.
	 */
	class CancelLoginListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			if (loginThread != null && loginThread.isAlive()) {
				loginThread.interrupt();
				loginThread = null;
			}
		}
	}

	public void onClick(View v) {
		// The floating button opens settings; any other view registered with this listener starts
		// a password login.
		if (v instanceof FloatView) {
			startActivity(new Intent(LoginActivity.this,
					SettingActivity.class));
		} else {
			pd = new ProgressDialog(LoginActivity.this);
			pd.setTitle("正在登录");
			pd.setMessage("请稍等...");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setIndeterminate(false);
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			// Added after show(), but a cancel can only come from the user later, so the listener
			// is always in place in time.
			pd.setOnCancelListener(new CancelLoginListener());
			startLoginTask();
		}
	}

	/**
	 * Posts the uid as a UTF-8 form to AppConfig.appListUrl. Returns null when the request fails
	 * (an error toast is posted to the UI thread) or the reply isn't JSON. Callers must handle
	 * null.
	 */
	JSONObject requestUserInfo(String uid) {
		JSONObject json = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		String appListUrl = AppConfig.appListUrl;
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(params, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			String response = FileDownloader.post(this, appListUrl, entity);
			try {
				json = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (LogUploadException e) {
			e.printStackTrace();
			runOnUiThread(new ErrorToastRunnable(LoginActivity.this, e));
		}
		return json;
	}

	/**
	 * Returns "error" only when info.code is "0"; every other case, including a null response or a
	 * missing "info", returns "success".
	 */
	String handleLoginResponse(JSONObject response, String ecode) {
		String result = "success";
		if (response != null) {
			String code = null;
			try {
				code = response.getJSONObject("info").getString("code");
				if ("0".equals(code)) {
					result = "error";
					try {
						String errorMsg = response.getJSONObject("info")
								.getString("msg");
					} catch (JSONException e) {
						// 处理异常
						e.printStackTrace();
						runOnUiThread(new ToastRunnable(LoginActivity.this,
								null));
					}
					return result;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// On code "1" the first element of "data" supplies the ecode for the app-list fetch.
			// The user is marked logged in as non-admin, and the whole array is cached under a
			// preference file named after AppConfig.appName. Any failure here is only logged and
			// still returns "success".
			if ("1".equals(code)) {
				try {
					JSONArray rData = response.getJSONArray("data");
					JSONObject _obj = (JSONObject) rData.get(0);

					fetchAppListAsync(_obj.getString("ecode"), ecode);
					// 将登录状态和管理员状态存入共享参数
					SharedPreferences userinfo = getSharedPreferences(
							"userinfo", Context.MODE_PRIVATE);
					Editor editor_user = userinfo.edit();
					editor_user.putBoolean("islogin", true);
					editor_user.putBoolean("ismana", false);
					editor_user.commit();
					// 存储数据
					SharedPreferences appjson = getSharedPreferences(
							"localstorage" + AppConfig.appName,
							Context.MODE_PRIVATE);
					Editor appjson_editor = appjson.edit();
					appjson_editor.putString("appjson", rData.toString());
					appjson_editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Starts a new untracked thread on every call, so repeated calls run fetches in parallel.
	 */
	public void fetchAppListAsync(String ecode, String ecodeType) {
		new Thread(new LoginRunnable(LoginActivity.this, ecode, ecodeType)).start();
	}

	public void startLoginTask() {
		// Set before the thread starts so the runnable reads the current ecode. The thread is kept
		// so CancelLoginListener can interrupt it.
		AppConfig.appPrefix = ecodeEdit.getText().toString();
		loginThread = new Thread(new PasswordLoginRunnable(LoginActivity.this));
		loginThread.start();
	}

	/**
	 * Code "0" sends message 1 with the server's "message" under "error" to messageHandler;
	 * sendToTarget works from any thread. Code "1" starts the app-list fetch and opens the app
	 * list. Any other code, or a null object, does nothing.
	 */
	final void onLoginResult(JSONObject resultObject, String ecodeType) {
		String selectedEnterprise = ecodeEdit.getText()
				.toString();
		if (resultObject != null) {
			String code = null;
			try {
				code = resultObject.getString("code");
				if ("0".equals(code)) {
					Message msg = this.messageHandler.obtainMessage();
					msg.what = 1;
					Bundle data = new Bundle();
					data.putString("error", resultObject.getString("message"));
					msg.setData(data);
					msg.sendToTarget();
					return;
				}
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			if ("1".equals(code)) {
				fetchAppListAsync(selectedEnterprise, ecodeType);
				openAppList(resultObject);
			}
		}
	}

	/**
	 * appType is compared ignoring case, so "mana" selects the MANA branch. Each branch reads its
	 * own array (trialApps, manaApps, platformApps), marks the user logged in, and passes the list
	 * to AppActivity under its own extra key. One bad item aborts the branch with no navigation.
	 * An unknown or missing appType does nothing.
	 */
	private void openAppList(JSONObject resultObject) {
		String appType = "";
		try {
			appType = resultObject.getString("appType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("TRIAL".equalsIgnoreCase(appType)) {
			ArrayList<TrialApp> trialListApp = new ArrayList<TrialApp>();
			try {
				JSONArray dataArray = resultObject.getJSONArray("trialApps");
				if (dataArray != null) {
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject item = (JSONObject) dataArray.get(i);
						Log.i("STRING---", item.getString("resUrl") + "----"
								+ item.getString("homeUrl"));
						trialListApp.add(new TrialApp(item.getString("name"),
								item.getLong("createdAt"), item
										.getString("resUrl"), item
										.getString("homeUrl"), item
										.getString("code")));
					}
				}
				SharedPreferences userinfo = getSharedPreferences("userinfo",
						Context.MODE_PRIVATE);
				Editor editor_user = userinfo.edit();
				editor_user.putBoolean("islogin", true);
				editor_user.putBoolean("ismana", false);
				editor_user.commit();
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("trialAppList", trialListApp);
				Intent intent = new Intent(LoginActivity.this, AppActivity.class);
				intent.putExtra("trial", bundle);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("MANA".equalsIgnoreCase(appType)) {
			ArrayList<EnterpriseApp> enterpriseListApp = new ArrayList<EnterpriseApp>();
			try {
				JSONArray dataArray = resultObject.getJSONArray("manaApps");
				if (dataArray != null) {
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject item = (JSONObject) dataArray.get(i);
						enterpriseListApp.add(new EnterpriseApp(item
								.getString("name"), item.getLong("createdAt"),
								item.getString("resUrl"), item
										.getString("homeUrl"), item
										.getString("code")));
					}
				}
				SharedPreferences userinfo = getSharedPreferences("userinfo",
						Context.MODE_PRIVATE);
				Editor editor_user = userinfo.edit();
				editor_user.putBoolean("islogin", true);
				// Only the MANA branch stores ismana as true.
				editor_user.putBoolean("ismana", true);
				editor_user.commit();
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("enterpriseAppList",
						enterpriseListApp);
				Intent intent = new Intent(LoginActivity.this, AppActivity.class);
				intent.putExtra("mana", bundle);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("PLATFORM".equalsIgnoreCase(appType)) {
			ArrayList<EnterpriseApp> enterpriseListApp = new ArrayList<EnterpriseApp>();
			try {
				JSONArray dataArray = resultObject
						.getJSONArray("platformApps");
				if (dataArray != null) {
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject item = (JSONObject) dataArray.get(i);
						enterpriseListApp.add(new EnterpriseApp(item
								.getString("name"), item.getLong("createdAt"),
								item.getString("resUrl"), item
										.getString("homeUrl"), item
										.getString("code")));
					}
				}
				SharedPreferences userinfo = getSharedPreferences("userinfo",
						Context.MODE_PRIVATE);
				Editor editor_user = userinfo.edit();
				editor_user.putBoolean("islogin", true);
				editor_user.putBoolean("ismana", false);
				editor_user.commit();
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("platformAppList",
						enterpriseListApp);
				Intent intent = new Intent(LoginActivity.this, AppActivity.class);
				intent.putExtra("platform", bundle);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Message 3 with a text in obj reports a parse failure, both when the parser returns null and
	 * when it throws ErrorDialogMarker.
	 */
	final void parseAppConfig(String configContent, String ecode,
			String pkgName) {
		AppConfigParser parser = new AppConfigParser();
		try {
			cn.brinelin.msm.application.AppConfig config = parser.parseConfig(configContent);
			if (config == null) {
				Message msg = messageHandler.obtainMessage();
				msg.obj = "xml解析错误";
				msg.what = 3;
				messageHandler.sendMessage(msg);
			} else {
				if (AppConfig.offlineMode) {
					// 尚未注册推送时：可注册则立即注册，否则一分钟后重试
					if (!PushFlags.isUploaded(getApplicationContext())) {
						if (PushFlags.isBound(this)) {
							ActivityHelper.registerPush(LoginActivity.this,
									AppConfig.baiduUrl, ecode, pkgName);
						} else {
							// The retry runs 60000 ms (one minute) later on messageHandler's
							// thread.
							messageHandler.postDelayed(
									new PushRegisterRunnable(
											LoginActivity.this, ecode, pkgName),
									60000);
						}
					}
				}
				// Only the exact string "1" counts as valid; for example "0" or null runs
				// LoginResultRunnable on the UI thread.
				boolean appValid = ("1".equals(config.getValid()) ? true : false);
				if (!appValid) {
					runOnUiThread(new LoginResultRunnable(
							LoginActivity.this, config));
				}
			}
		} catch (ErrorDialogMarker e) {
			e.printStackTrace();
			Message msg = messageHandler.obtainMessage();
			msg.obj = e.getMessage();
			msg.what = 3;
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Remember flag read by onPause; it starts true, so details are saved until the box is
		// unchecked.
		this.bln = isChecked;
	}

	@Override
	protected void onPause() {
		SharedPreferences userinfo = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		if (userinfo != null) {
			Editor user = userinfo.edit();
			// Unchecked means the whole "userinfo" file is cleared, which also removes the islogin
			// and ismana flags written after a login.
			if (!this.bln) {
				user.clear();
			} else {
				user.putBoolean("checked", this.bln);
				switch (this.selectedRadioId) {
				case R.id.radioEnterprise:
					user.putString("radio", "radioEnterprise");
					break;
				case R.id.radioPerson:
					user.putString("radio", "radioPerson");
				}
				user.putBoolean("checked", this.bln);

				// Entered values are saved only after these fields have been bound.
				if (ecodeEdit != null && passwordEdit != null) {
					String ecode = ecodeEdit.getText().toString();
					String pwd = passwordEdit.getText().toString();
					user.putString("ecode", ecode);
					user.putString("username", usernameEdit.getText()
							.toString());
					user.putString("password", pwd);
				}
			}
			user.commit();
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// The back key is not passed to super, so the screen closes only through the dialog's
		// confirm button.
		class DismissDialogClickListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}

		// Leaves the screen open; the dialog closes itself on either button.
		class LoginNoOpClickListener implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}

		}
		new AlertDialog.Builder(this).setTitle("退出").setMessage("您确定退出吗?")
				.setPositiveButton("确定", new DismissDialogClickListener())
				.setNegativeButton("取消", new LoginNoOpClickListener()).show();
	}

	@Override
	protected void onDestroy() {
		if (mHomeKeyReceiver != null)
			unregisterReceiver(mHomeKeyReceiver);
		ActivityStack.removeActivity(this);
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		super.onDestroy();
	}

	/**
	 * Replaces the whole content view with a full-screen layout showing the loading drawable.
	 */
	private void showLoadingLayout() {// 显示loading画面
		RelativeLayout rl = new RelativeLayout(LoginActivity.this);
		rl.setGravity(Gravity.CENTER_HORIZONTAL);
		rl.setBackgroundResource(R.drawable.loading);
		setContentView(rl, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	private void startAfterNetworkCheck() {
		this.showLoadingLayout();
		// With no network the dialog from checkNetworkAvailable takes over and the delayed
		// runnable is never started.
		if (this.checkNetworkAvailable()) {
			new Thread(new DelayedMessageRunnable(LoginActivity.this)).start();
		}
	}

	void showFloatView(boolean flag) {
		// A new view is created on each call; with flag false it is still added to the window,
		// only hidden.
		mFloatView = new FloatView(LoginActivity.this);
		if (!flag) {
			mFloatView.setVisibility(View.GONE);
		}
		mWindowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// This edits the application's shared LayoutParams in place, so onStart re-adds the view
		// with these same values.
		mFloatParams = ((MSMApplication) getApplicationContext())
				.getFloatLayoutParams();
		mFloatParams.type = LayoutParams.TYPE_PHONE;
		mFloatParams.format = 1;
		// A not-focusable, not-touch-modal overlay leaves keys and touches outside the button to
		// the window below.
		mFloatParams.flags = LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_NOT_FOCUSABLE;
		mFloatParams.gravity = Gravity.LEFT | Gravity.TOP;

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		CacheProperties.saveScreenWidth(this, screenWidth);
		CacheProperties.saveScreenHeight(this, screenHeight);
		// Puts the button near the bottom right from a top-left origin. For example, a 1080-pixel
		// width at density 3 gives 1080 - 150 = 930.
		mFloatParams.x = screenWidth - DisplayUtils.dipToPx(this, 50);
		mFloatParams.y = screenHeight - DisplayUtils.dipToPx(this, 120);
		mFloatParams.width = LayoutParams.WRAP_CONTENT;
		mFloatParams.height = LayoutParams.WRAP_CONTENT;
		mWindowManager.addView(mFloatView, mFloatParams);
		mFloatView.setOnClickListener(this);
		// Stored on the application so onStart can re-add the view later.
		app.setFloatWindowManager(mWindowManager);
		app.setFloatingView(mFloatView);
	}

	private class WirelessSettingsListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			Intent intent = new Intent(
					android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			startActivity(intent);
		}
	}

	private class LoginCloseListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			finish();
		}
	}

	/**
	 * Returns false when there is no active or available network, after showing a dialog that
	 * offers wireless settings or closes this screen.
	 */
	private boolean checkNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean networkOK = false;
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			Log.i("检查网络连接", "网络可用");
			networkOK = true;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					LoginActivity.this);
			builder.setTitle("当前网络不可用，请设置网络！");
			builder.setPositiveButton("设置网络", new WirelessSettingsListener());
			builder.setNegativeButton("取消", new LoginCloseListener());
			builder.show();
		}
		return networkOK;
	}

	/**
	 * The last entry of ActivityStack counts as the top; with an empty stack this activity is
	 * returned.
	 */
	Activity getTopActivity() {
		List<Activity> stacks = ActivityStack.activities;
		int stackCount = stacks.size();
		Activity activity;
		if (stackCount > 0) {
			activity = stacks.get(stackCount - 1);
		} else {
			activity = this;
		}
		return activity;
	}

	private static final int SPEED_SHRESHOLD = 3800;
	private static final int UPTATE_INTERVAL_TIME = 80;

	@Override
	public void onSensorChanged(SensorEvent event) {
		long l_currentTime = System.currentTimeMillis();
		long timeInterval = l_currentTime - lastTime;
		if (timeInterval < UPTATE_INTERVAL_TIME)
			return;
		lastTime = l_currentTime;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - this.x;
		float deltaY = y - this.y;
		float deltaZ = z - this.z;
		this.x = x;
		this.y = y;
		this.z = z;
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;
		if (speed >= SPEED_SHRESHOLD) {
			// Vibrates for 500 ms, then sends message 10 to shakeHandler.
			vibrator.vibrate(500);
			Message msg = new Message();
			msg.what = 10;
			this.shakeHandler.sendMessage(msg);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Set when the object is built, before onCreate, so the threads started there can already post
	 * to both handlers.
	 */
	Handler messageHandler = new LoginHandler(this);
	Handler shakeHandler = new ShakeHandler(this);
}
