/*
 * Screen opened when a push notification is tapped. If the intent carries a uri, it asks the user
 * to confirm opening the notification title. Confirming calls loadPage, which shows a cancellable
 * spinner and runs LoadPageTask, while declining finishes the activity. Without a uri it only
 * shows the notification text. The running task is kept in loadTask so the spinner's dismiss
 * listener can cancel it.
 */
package cn.brinelin.msm.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cn.fingersoft.imag.czyyhbs.R;

import util.StringUtils;

public class CustomActivity extends Activity {
	/**
	 * Prefix of a SharedPreferences file name; LoadPageTask appends AppConfig.appName to it to
	 * read the saved push login.
	 */
	String storagePrefix = "localstorage";
	AsyncTask<Void, Void, String> loadTask;

	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		String title = intent
				.getStringExtra("EXTRA_NOTIFICATION_TITLE");
		String content = intent
				.getStringExtra("EXTRA_NOTIFICATION_CONTENT");
		String loginUri = intent.getStringExtra("loginUri");
		String uri = intent.getStringExtra("uri");
		if (StringUtils.isNotEmpty(uri)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要打开" + title + "吗?");
			builder.setPositiveButton("确定",
					new OpenUriClickListener(this, uri, loginUri));
			builder.setNegativeButton("取消", new CancelClickListener(this));
			builder.show();
		} else {
			setTheme(R.style.IOSched);
			TextView tv = new TextView(CustomActivity.this);
			tv.setText(content);
			setContentView(tv);
		}
	}

	final void loadPage(String uri, String loginUri) {
		LoadingDialog mpDialog = new LoadingDialog(this, this);
		mpDialog.setTitle("访问网络");
		mpDialog.setMessage("正在访问网络，请稍候...");
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		mpDialog.show();
		mpDialog.setOnDismissListener(new TaskCancelListener(this));
		// loginUri fills the task's postUrl slot and uri its url slot, matching the constructor's
		// parameter order.
		loadTask = new LoadPageTask(this, loginUri, uri).execute();
	}
}
