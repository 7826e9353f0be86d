/*
 * Dialog button handler that sets TabView's backPressed to false, so a later exit confirmation
 * leaves the cache alone.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;

class TabViewDismissListener implements DialogInterface.OnClickListener {
	final TabView tabView;

	TabViewDismissListener(TabView tabview) {
		tabView = tabview;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		tabView.backPressed = false;
	}
}
