package cn.brinelin.msm.android;

import android.content.DialogInterface;

import app.diagnostic.ActivityStack;

class LicenceRefusedExitListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LicenceRefusedExitListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityStack.finishAll();
		activity.finish();
	}
}
