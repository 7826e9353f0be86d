/*
 * Handler that throws an unchecked RuntimeException for every message it receives.
 */
package cn.brinelin.msm.ui;

import android.os.Handler;
import android.os.Message;

class ThrowingHandler extends Handler {
	final AppUi ui;

	ThrowingHandler(AppUi ui) {
		this.ui = ui;
	}

	@Override
	public void handleMessage(Message message) {
		throw new RuntimeException();
	}
}
