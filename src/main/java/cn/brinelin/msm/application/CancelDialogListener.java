/*
 * Dialog button listener that simply cancels the dialog it belongs to, whichever button was
 * pressed.
 */
package cn.brinelin.msm.application;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	CancelDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
