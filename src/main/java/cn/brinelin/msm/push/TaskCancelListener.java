/*
 * Cancels CustomActivity's page load whenever the spinner dialog is dismissed.
 */
package cn.brinelin.msm.push;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnDismissListener {
	final CustomActivity activity;

	TaskCancelListener(CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// A cancelled task skips onPostExecute, so no viewer opens.
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
		}

	}
}
