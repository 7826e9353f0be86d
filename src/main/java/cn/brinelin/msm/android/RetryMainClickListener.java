package cn.brinelin.msm.android;

import android.content.DialogInterface;

/**
 * Goes on without the new version (update declined or its download failed): syncs the resources.
 */
class RetryMainClickListener implements DialogInterface.OnClickListener {
	final Main main;

	RetryMainClickListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		main.checkUpdate();
	}
}
