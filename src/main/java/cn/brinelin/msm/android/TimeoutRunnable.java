package cn.brinelin.msm.android;

import cn.brinelin.msm.ui.PageController;

import app.diagnostic.ErrorDialogs;
import script.ScriptArgs;
import script.ScriptFunction2;

/**
 * Runs a script callback on the page's listener when the timeout fires; a script error is shown as
 * a dialog and not thrown.
 */
class TimeoutRunnable implements Runnable {
	final TimeoutAlarmReceiver receiver;
	final ScriptFunction2 handler;
	final PageController request;
	final ScriptArgs callback;

	TimeoutRunnable(TimeoutAlarmReceiver alarmreceiver, ScriptFunction2 scriptfunction2, PageController pagecontroller, ScriptArgs scriptargs) {
		receiver = alarmreceiver;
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
