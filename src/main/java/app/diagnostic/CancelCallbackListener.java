package app.diagnostic;

import android.content.DialogInterface;

import cn.brinelin.msm.ui.PageController;

/**
 * Cancels the dialog and then closes pages from index 0 on the given controller.
 */
final class CancelCallbackListener implements DialogInterface.OnClickListener {
	final PageController callback;

	CancelCallbackListener(PageController callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.callback.closePages(Integer.valueOf(0));
	}
}
