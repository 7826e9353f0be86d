/*
 * Progress dialog for the message form of LoadingDialog; a back key press cancels the owner's
 * dialog and its bound task if that task is running, then still passes the event to the default
 * key handling.
 */
package cn.brinelin.msm.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.KeyEvent;

class KeyPressProgressDialog extends ProgressDialog {
	final LoadingDialog owner;

	KeyPressProgressDialog(LoadingDialog owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			owner.dialog.cancel();
			if (owner.task != null
					&& owner.task.getStatus() == AsyncTask.Status.RUNNING) {
				owner.task.cancel(true);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
