/*
 * Runnable that invokes a stored Rhino script function for a page. It passes the page's listener,
 * the page and the callback object, with no arguments.
 */
package cn.brinelin.msm.android;

import cn.brinelin.msm.ui.AppUi;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;

class RetryTimeoutRunnable implements Runnable {
	final TimeoutAlarmReceiver receiver;
	final Function handler;
	final AppUi request;
	final Scriptable callback;

	RetryTimeoutRunnable(TimeoutAlarmReceiver timeoutalarmreceiver, Function scriptfunction2, AppUi pagecontroller,
			Scriptable scriptargs) {
		receiver = timeoutalarmreceiver;
		handler = scriptfunction2;
		request = pagecontroller;
		callback = scriptargs;
	}

	@Override
	public void run() {
		// Script errors are shown through ErrorDialogs, with the page as context, instead of
		// escaping run.
		try {
			handler.call(request.getPageListener(), request, callback, new Object[0]);
		} catch (Exception exception) {
			ErrorDialogs.showJsError(request, exception);
		}
	}
}
