/*
 * Handler whose every delivered message ends in an unchecked RuntimeException on the handling
 * thread.
 */
package cn.brinelin.msm.ui;

import android.os.Handler;
import android.os.Message;

class ThrowingMessageHandler extends Handler {
	final AppUi ui;

	ThrowingMessageHandler(AppUi ui) {
		this.ui = ui;
	}

	@Override
	public void handleMessage(Message message) {
		throw new RuntimeException();
	}
}
