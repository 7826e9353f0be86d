/*
 * Dialog for the spinner form of LoadingDialog; pressing back cancels the owner's dialog and any
 * still-running bound task before the normal back handling runs.
 */
package cn.brinelin.msm.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

class BackPressDialog extends Dialog {
	final LoadingDialog owner;

	BackPressDialog(LoadingDialog owner, Context context, int style) {
		super(context, style);
		this.owner = owner;
	}

	@Override
	public void onBackPressed() {
		owner.dialog.cancel();
		if (owner.task != null
				&& owner.task.getStatus() == AsyncTask.Status.RUNNING) {
			owner.task.cancel(true);
		}
		super.onBackPressed();
	}
}
