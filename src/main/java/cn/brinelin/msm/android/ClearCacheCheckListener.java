package cn.brinelin.msm.android;

import android.content.DialogInterface;

/**
 * Records whether the user ticked "clear attachments" in the exit dialog; unticking clears it.
 */
class ClearCacheCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	final PageView pageView;

	ClearCacheCheckListener(PageView pageView) {
		this.pageView = pageView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		pageView.backHandled = isChecked;
	}
}
