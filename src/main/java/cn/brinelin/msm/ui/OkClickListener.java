/*
 * Click listener that posts an empty message to the handler and records the answer as confirmed.
 */
package cn.brinelin.msm.ui;

import android.content.DialogInterface;
import android.os.Handler;

class OkClickListener implements DialogInterface.OnClickListener {
		
	final AppUi ui;
	final Handler handler;

	OkClickListener(AppUi ui, Handler handler) {
		this.ui = ui;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		handler.sendMessage(handler.obtainMessage());
		ui.confirmed = true;
	}
}
