/*
 * Settings screen built from one of two preference XML files, chosen by a stored login flag.
 * Clicks on the debug-log, storage-path, server and about entries toggle file logging or open
 * browsers and other screens. A result from the log file browser starts an upload with a progress
 * dialog, and a result from the folder browser refreshes the shown attachment path.
 */
package cn.brinelin.msm.application;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import app.diagnostic.ActivityStack;
import app.diagnostic.AppHelper;
import app.diagnostic.FileLogger;

import cn.brinelin.msm.android.AboutActivity;
import cn.fingersoft.imag.czyyhbs.R;

import java.io.File;

import util.StringUtils;

public class SettingActivity extends PreferenceActivity {
	private Preference pathPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered in ActivityStack for as long as it lives and removed in onDestroy;
		// MSMApplication reads the top of this stack when placing the download progress strip.
		ActivityStack.addActivity(this);

		SharedPreferences pref = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		// Defaults to false when the flag was never stored, which selects the preference resource.
		boolean isLogin = pref.getBoolean("islogin", false);
		if (isLogin) {
			addPreferencesFromResource(R.xml.setting);
		} else {
			addPreferencesFromResource(R.xml.preference);
		}

		// Both resources must define a set_path entry, because its summary is set without a null
		// check.
		pathPreference = getPreferenceScreen().findPreference("set_path");
		String path = AppHelper.getAttachmentDir(this);
		pathPreference.setSummary(path);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		// The debug toggle returns early; every other key falls through the remaining checks and
		// then reaches the superclass.
		if ("debug_toggle".equals(preference.getKey())) {
			boolean checked = ((CheckBoxPreference) preference).isChecked();
			if (checked) {
				FileLogger.enabled = true;
			} else {
				FileLogger.enabled = false;
			}
			return true;
		}
		if ("open_log".equals(preference.getKey())) {
			Intent intent = new Intent();
			intent.setClass(this, FileBrowser.class);
			Bundle bundle = new Bundle();
			bundle.putString("path", Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/debuglog");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		if ("upload_log".equals(preference.getKey())) {
			Intent intent = new Intent();
			intent.setClass(this, FileBrowser.class);
			Bundle bundle = new Bundle();
			bundle.putString("path", Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/debuglog");
			bundle.putString("inputId", "0");
			intent.putExtras(bundle);
			startActivityForResult(intent, 8);
		}
		if ("clear_log".equals(preference.getKey())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("清除Log日志");
			builder.setMessage("您确定清除Log日志吗?");
			builder.setPositiveButton("确定", new ClearDebugLogListener(this));
			builder.setNegativeButton("取消", new CancelDialogListener(this));
			builder.show();
		}
		if ("set_path".equals(preference.getKey())) {
			Intent intent = new Intent();
			intent.setClass(this, FolderBrowser.class);
			Bundle bundle = new Bundle();
			bundle.putString("path", AppHelper.getAttachmentDir(this));
			intent.putExtras(bundle);
			startActivityForResult(intent, 81);
		}
		if ("set_server".equals(preference.getKey())) {
			Intent intent = new Intent();
			intent.setClass(this,
					cn.brinelin.msm.android.SettingActivity.class);
			startActivity(intent);
		}
		if ("about".equals(preference.getKey())) {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 8 with result 20 carries the chosen file in inputFilePathExtra, so data must not
		// be null here; a blank path is ignored.
		if (requestCode == 8 && resultCode == 20) {
			String logFilePath = data.getStringExtra("inputFilePathExtra");
			if (StringUtils.isNotBlank(logFilePath)) {
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setTitle("正在上传");
				progressDialog.setMessage("请稍候 ...");
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMax(100);
				progressDialog.setProgress(0);
				progressDialog.show();
				// Made non-cancelable after show, so neither back nor an outside touch dismisses
				// the dialog while LogUploadTask runs with it.
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				File logFile = new File(logFilePath);
				new LogUploadTask(this, logFile, progressDialog).execute((Void) null);
			}
		}
		// Request 81 with result 82 reads the attachment directory again so the summary shows its
		// current value.
		if (requestCode == 81 && resultCode == 82) {
			String path = AppHelper.getAttachmentDir(this);
			pathPreference.setSummary(path);
		}
	}

	@Override
	protected void onDestroy() {
		ActivityStack.removeActivity(this);
		super.onDestroy();
	}
}
