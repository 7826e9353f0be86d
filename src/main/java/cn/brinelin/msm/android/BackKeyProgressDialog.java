package cn.brinelin.msm.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * Progress dialog of the notification screen; the back key marks the page load as cancelled.
 */
class BackKeyProgressDialog extends ProgressDialog {
	final NotificationActivity activity;

	BackKeyProgressDialog(NotificationActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.cancelled = true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
