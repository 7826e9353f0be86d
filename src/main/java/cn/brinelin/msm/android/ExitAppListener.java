package cn.brinelin.msm.android;

import android.content.DialogInterface;
import android.content.Intent;

import app.diagnostic.ActivityStack;

/**
 * Ends the app: the "exitapp" broadcast closes the screens that listen for it, then every tracked
 * screen and this one are finished.
 */
class ExitAppListener implements DialogInterface.OnClickListener {
	final SearchActivity searchActivity;

	ExitAppListener(SearchActivity searchactivity) {
		searchActivity = searchactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		searchActivity.sendBroadcast(new Intent("exitapp"));
		ActivityStack.finishAll();
		searchActivity.finish();
	}
}
