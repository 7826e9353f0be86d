/*
 * Cancel listener that notifies the handler with an empty message and then records the dialog's
 * answer as not confirmed.
 */
package cn.brinelin.msm.ui;

import android.content.DialogInterface;
import android.os.Handler;

class DismissListener implements DialogInterface.OnCancelListener {
	
	final AppUi ui;
	final Handler handler;

	DismissListener(AppUi ui, Handler handler) {
		this.ui = ui;
		this.handler = handler;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		handler.sendMessage(handler.obtainMessage());
		ui.confirmed = false;
	}
}
