/*
 * Dialog button handler that cancels its dialog, then asks the stored AppUi to close pages with 0.
 */
package app.diagnostic;

import android.content.DialogInterface;

import cn.brinelin.msm.ui.AppUi;

final class CancelCallbackListener implements DialogInterface.OnClickListener {
	final AppUi callback;

	CancelCallbackListener(AppUi callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.callback.closePages(Integer.valueOf(0));
	}
}
