package app.diagnostic;

import android.os.Handler;
import android.os.Message;

/**
 * Any message posted here ends the nested loop in showPageXmlFormatError.
 */
final class BlockingHandler extends Handler {
	// Throws to break out of the nested Looper.loop() in ErrorDialogs
	@Override
	public void handleMessage(Message msg) {
		throw new RuntimeException();
	}
}
