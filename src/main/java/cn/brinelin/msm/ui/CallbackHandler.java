package cn.brinelin.msm.ui;

import android.os.Handler;
import android.os.Message;

import script.ScriptArgs;
import script.ScriptFunction2;

/**
 * Turns each received message into a run of the script callback on the activity's UI thread.
 */
class CallbackHandler extends Handler {

	final WebPage runtime;
	final ScriptFunction2 callback;
	final PageController host;
	final ScriptArgs args;

	CallbackHandler(WebPage runtime, ScriptFunction2 callback,
			PageController host, ScriptArgs args) {
		this.runtime = runtime;
		this.callback = callback;
		this.host = host;
		this.args = args;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// With no callback, messages are consumed silently.
		if (callback != null)
			this.host.getActivity().runOnUiThread(new CallbackRunnable(this));
	}

}
