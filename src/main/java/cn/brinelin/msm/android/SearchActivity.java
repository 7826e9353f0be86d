/*
 * Routes an incoming launch to the right screen and keeps the caller's extras for later use.
 * onCreate copies every intent extra into the application-wide extras map as a JSON string. It
 * then picks one path: a non-empty "uri" extra raises a confirmation dialog, notification content
 * is shown as plain text, and otherwise the user goes to VpnActivity or Main depending on
 * AppConfig.userName. An "exitapp" broadcast receiver is registered in onCreate and unregistered
 * in onDestroy. accessNetwork shows a spinner and starts SearchPageLoadTask, keeping it in
 * networkTask.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import app.diagnostic.ActivityHelper;
import util.StringUtils;
import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.ui.AppConfig;
import cn.fingersoft.imag.czyyhbs.R;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class SearchActivity extends Activity {
	String storageName = "localstorage";
	AsyncTask<Void, Void, String> networkTask;

	/**
	 * Built with this activity; registered for "exitapp" in onCreate and released in onDestroy, so
	 * the two calls must stay paired.
	 */
	private BroadcastReceiver exitReceiver = new FinishReceiver(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.init(this);

		// Must run before any content is set; the only setContentView comes later, in the
		// notification-content branch.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 将所有的activity加入栈统一管理
		((MSMApplication) getApplicationContext()).addActivity(this);
		IntentFilter firlter = new IntentFilter();
		firlter.addAction("exitapp");
		// Registered before any branch that calls finish(), so the unregister in onDestroy always
		// has a matching registration.
		registerReceiver(exitReceiver, firlter);

		Intent intent = getIntent();
		getSharedPreferences("config", MODE_PRIVATE);
		if (intent != null) {
			// This map is held by the application, so the entry written below is visible to other
			// activities after this one finishes.
			HashMap<String, String> extraMap = ((MSMApplication) this
					.getApplication()).getExtras();
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Set<String> keys = bundle.keySet();
				HashMap<String, String> map = new HashMap<String, String>();
				for (String key : keys) {
					// Each value is kept as its toString(), and a null value keeps a null entry;
					// an Integer extra 5 under "id" becomes "5", giving {"id":"5"}.
					map.put(key, bundle.get(key) == null ? null : bundle.get(key).toString());
				}
				JSONObject jsonObject1 = new JSONObject(map);
				String appParameters = jsonObject1.toString();
				// Replaces any earlier "app_parameters"; with no extras bundle the previous value
				// is left unchanged.
				extraMap.put("app_parameters", appParameters);
			}

			String title = intent.getStringExtra("EXTRA_NOTIFICATION_TITLE");
			String immediateContent = intent.getStringExtra("EXTRA_NOTIFICATION_CONTENT");
			String loginUri_app = intent.getStringExtra("loginUri");
			String ydbs2 = intent.getStringExtra("uri");
			// A non-empty "uri" takes priority over notification content; the dialog listener
			// receives both the uri and the "loginUri" extra.
			if (StringUtils.isNotEmpty(ydbs2)) {
				AlertDialog.Builder redialog = new AlertDialog.Builder(
						SearchActivity.this);
				redialog.setMessage("确定要打开" + title + "吗?");
				redialog.setPositiveButton("确定",
						new SearchDialogListener(this, ydbs2, loginUri_app));
				redialog.setNegativeButton("取消", new SearchExitListener(this));
				redialog.show();
			} else {
				if (StringUtils.isNotEmpty(immediateContent)) {
					// Set before setContentView so the theme applies to the text view.
					this.setTheme(R.style.IOSched);
					TextView tv = new TextView(this);
					tv.setText(immediateContent);
					this.setContentView(tv);
				} else {
					// Login state comes from the static AppConfig.userName; finish() keeps this
					// routing activity off the back stack.
					if (StringUtils.isNotEmpty(AppConfig.userName)) {
						startActivity(new Intent(this, VpnActivity.class));
						finish();
					} else {
						startActivity(new Intent(this, Main.class));
						finish();
					}
				}
			}

		} else {
			if (StringUtils.isNotEmpty(AppConfig.userName)) {
				startActivity(new Intent(this, VpnActivity.class));
				finish();
			} else {
				startActivity(new Intent(this, Main.class));
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// "取消" has a null listener, so it only dismisses; exiting is handed to ExitAppListener.
		new AlertDialog.Builder(this).setTitle("退出").setMessage("确定要退出应用吗?")
				.setPositiveButton("确定", new ExitAppListener(this))
				.setNegativeButton("取消", null).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (exitReceiver != null) {
			unregisterReceiver(exitReceiver);
		}
	}

	/**
	 * The spinner is cancelable and the task handle is stored in networkTask, so code reached from
	 * the dialog or its dismiss listener can find the running task.
	 */
	final void accessNetwork(String requestStr, String url) {
		ProgressDialog progressBar = new SearchProgressDialog(this, this);
		progressBar.setTitle("访问网络");
		progressBar.setMessage("正在访问网络，请稍候...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setIndeterminate(false);
		progressBar.setCancelable(true);
		progressBar.show();

		progressBar.setOnDismissListener(new SearchDismissListener(this));

		// Passes a single null parameter; the url and request string travel through the task's
		// constructor instead.
		networkTask = new SearchPageLoadTask(this, url, requestStr).execute((Void) null);

	}

}
