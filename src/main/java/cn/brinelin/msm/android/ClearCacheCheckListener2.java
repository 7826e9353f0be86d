package cn.brinelin.msm.android;

import android.content.DialogInterface;

class ClearCacheCheckListener2 implements android.content.DialogInterface.OnMultiChoiceClickListener {
	final TabView tabView;

	ClearCacheCheckListener2(TabView tabview) {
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
