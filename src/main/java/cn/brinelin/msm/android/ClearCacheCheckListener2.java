package cn.brinelin.msm.android;

import android.content.DialogInterface;

class ClearCacheCheckListener2 implements android.content.DialogInterface.OnMultiChoiceClickListener {
	final TabView tabView;

	ClearCacheCheckListener2(TabView tabview) {
		tabView = tabview;
	}

	/**
	 * Only checking sets the flag; unchecking leaves it true.
	 */
	@Override
	public void onClick(DialogInterface dialoginterface, int i, boolean flag) {
		if (flag)
			tabView.backPressed = true;
	}
}
