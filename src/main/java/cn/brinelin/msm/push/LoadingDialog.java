/*
 * Spinner dialog shown by CustomActivity.loadPage; key presses keep the standard handling, so back
 * cancels it when it is cancelable, and the resulting dismiss triggers TaskCancelListener.
 */
package cn.brinelin.msm.push;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

class LoadingDialog extends ProgressDialog {
	final CustomActivity activity;

	LoadingDialog(CustomActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
