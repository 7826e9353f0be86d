package cn.brinelin.msm.android;

import cn.brinelin.msm.ui.PageController;

import app.diagnostic.ErrorDialogs;
import script.ScriptArgs;
import script.ScriptFunction2;

/**
 * Calls the script handler on the page listener with the stored arguments; script exceptions are
 * reported as a dialog and not rethrown.
 */
class RetryTimeoutRunnable implements Runnable {
	final TimeoutAlarmReceiver receiver;
	final ScriptFunction2 handler;
	final PageController request;
	final ScriptArgs callback;

	RetryTimeoutRunnable(TimeoutAlarmReceiver timeoutalarmreceiver, ScriptFunction2 scriptfunction2, PageController pagecontroller,
			ScriptArgs scriptargs) {
		receiver = timeoutalarmreceiver;
		handler = scriptfunction2;
		request = pagecontroller;
		callback = scriptargs;
	}

	@Override
	public void run() {
		try {
			handler.call(request.getPageListener(), request, callback, new Object[0]);
		} catch (Exception exception) {
			ErrorDialogs.showJsError(request, exception);
		}
	}
}
