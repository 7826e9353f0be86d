/*
 * Runnable that calls a stored Rhino script function on the page. It passes the page listener, the
 * page itself and the callback object, with an empty argument array.
 */
package cn.brinelin.msm.android;

import cn.brinelin.msm.ui.AppUi;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;

class TimeoutRunnable implements Runnable {
	final TimeoutAlarmReceiver receiver;
	final Function handler;
	final AppUi request;
	final Scriptable callback;

	TimeoutRunnable(TimeoutAlarmReceiver alarmreceiver, Function scriptfunction2, AppUi pagecontroller, Scriptable scriptargs) {
		receiver = alarmreceiver;
		handler = scriptfunction2;
		request = pagecontroller;
		callback = scriptargs;
	}

	@Override
	public void run() {
		// Any exception is caught and shown through ErrorDialogs.showJsError, so run never throws.
		try {
			handler.call(request.getPageListener(), request, callback, new Object[0]);
		} catch (Exception exception) {
			ErrorDialogs.showJsError(request, exception);
		}
	}
}
