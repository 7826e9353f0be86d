package cn.brinelin.msm.android;

import android.content.DialogInterface;

/**
 * Records that the user ticked "clear attachments" in the exit dialog; unticking leaves it set.
 */
class ClearCacheCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	final PageView pageView;

	ClearCacheCheckListener(PageView pageView) {
		this.pageView = pageView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			pageView.backHandled = true;
		}
	}
}
