/*
 * Click listener that cancels the dialog and then posts an empty message to the supplied handler,
 * so the handler's owner learns the dialog closed.
 */
package cn.brinelin.msm.ui;

import android.content.DialogInterface;
import android.os.Handler;

class CancelClickListener implements DialogInterface.OnClickListener {
		
	final AppUi ui;
	final Handler handler;

	CancelClickListener(AppUi ui, Handler handler) {
		this.ui = ui;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
		handler.sendMessage(handler.obtainMessage());
	}
}
