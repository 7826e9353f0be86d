package cn.brinelin.msm.android;

import android.content.DialogInterface;
import android.content.Intent;

import app.diagnostic.ActivityStack;

/**
 * Ends the app: the "exitapp" broadcast closes the screens that listen for it, then every tracked
 * screen and the start screen are finished.
 */
class ExitMainClickListener implements DialogInterface.OnClickListener {
	final Main main;

	ExitMainClickListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		main.sendBroadcast(new Intent("exitapp"));
		ActivityStack.finishAll();
		main.finish();
	}
}
