/*
 * Calls the handler's script function on the UI thread with no arguments. The host's page
 * listener, the host and the stored args are passed as the call's context, scope and this object,
 * and any failure is shown in a script error dialog.
 */
package cn.brinelin.msm.ui;

import app.diagnostic.ErrorDialogs;

class CallbackRunnable implements Runnable {

	CallbackRunnable(CallbackHandler handler) {
		this.handler = handler;
	}

	final CallbackHandler handler;

	@Override
	public void run() {
		try {
			this.handler.callback.call(this.handler.host.getPageListener(),
					this.handler.host, this.handler.args, new Object[0]);
		} catch (Exception e) {
			ErrorDialogs.showJsError(handler.host, e);
		}
	}

}
