/*
 * Shows a cancelable network-access spinner and runs PageLoadTask with the "url" extra and that
 * dialog; with no launch intent nothing is shown or started.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

public class NotificationActivity extends Activity {

	boolean cancelled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			String url = intent.getStringExtra("url");
			ProgressDialog dialog = new BackKeyProgressDialog(this, this);
			dialog.setTitle("访问网络");
			dialog.setMessage("正在访问网络，请稍候...");
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setIndeterminate(false);
			dialog.setCancelable(true);
			dialog.show();
			new PageLoadTask(this, url, dialog).execute((Void) null);
		}

	}

}
