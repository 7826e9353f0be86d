/*
 * Records a checkbox in TabView's exit dialog in backPressed, which TabClearCacheExitListener
 * reads. The item index is ignored, so every item sets the same flag.
 */
package cn.brinelin.msm.android;

import android.content.DialogInterface;

class TabClearCacheCheckListener implements android.content.DialogInterface.OnMultiChoiceClickListener {
	final TabView tabView;

	TabClearCacheCheckListener(TabView tabview) {
		tabView = tabview;
	}

	/**
	 * Checking sets the flag; unchecking clears it.
	 */
	@Override
	public void onClick(DialogInterface dialoginterface, int i, boolean flag) {
		tabView.backPressed = flag;
	}
}
