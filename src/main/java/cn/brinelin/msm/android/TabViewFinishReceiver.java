/*
 * Finishes its TabView on any broadcast it receives; the intent and its action are not checked.
 */
package cn.brinelin.msm.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TabViewFinishReceiver extends BroadcastReceiver {
	final TabView tabView;

	TabViewFinishReceiver(TabView tabview) {
		super();
		tabView = tabview;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		tabView.finish();
	}
}
