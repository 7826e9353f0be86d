/*
 * Turns each message it receives into a call of a stored script function, which it hands to the
 * host activity's UI thread through a CallbackRunnable.
 */
package cn.brinelin.msm.ui;

import android.os.Handler;
import android.os.Message;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;

class CallbackHandler extends Handler {

	final WebPage runtime;
	final Function callback;
	final AppUi host;
	final Scriptable args;

	CallbackHandler(WebPage runtime, Function callback,
			AppUi host, Scriptable args) {
		this.runtime = runtime;
		this.callback = callback;
		this.host = host;
		this.args = args;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The message content is ignored, and every message is dropped when there is no callback.
		if (callback != null)
			this.host.getActivity().runOnUiThread(new CallbackRunnable(this));
	}

}
