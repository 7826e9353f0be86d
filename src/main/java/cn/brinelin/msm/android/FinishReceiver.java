package cn.brinelin.msm.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes its activity when the broadcast it was registered for ("exitapp") arrives.
 */
class FinishReceiver extends BroadcastReceiver {
	final Activity activity;

	FinishReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
