/*
 * Negative button of CustomActivity's confirmation dialog: declining closes the activity without
 * loading anything.
 */
package cn.brinelin.msm.push;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final CustomActivity activity;

	CancelClickListener(CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
