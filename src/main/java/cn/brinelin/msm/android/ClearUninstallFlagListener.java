package cn.brinelin.msm.android;

import android.content.DialogInterface;

/**
 * Cancels the exit dialog: a later exit starts with "clear attachments" unticked.
 */
class ClearUninstallFlagListener implements DialogInterface.OnClickListener {
	final PageView pageView;

	ClearUninstallFlagListener(PageView pageView) {
		this.pageView = pageView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		pageView.backHandled = false;
	}
}
