/*
 * Calls a transaction's error callback on the UI thread with the failing exception's message as
 * the only argument, which is null when the exception has no message; an exception from the
 * callback is shown in an error dialog.
 */
package app.bridge;

import app.diagnostic.ErrorDialogs;

import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

final class SqlErrorCallbackRunnable implements Runnable
{
	final Function callback;
	final Context scope;
	final AppUi host;
	final Scriptable instance;
	final Exception error;

	SqlErrorCallbackRunnable(Function callback, Context scope, AppUi host, Scriptable instance, Exception error) {
		this.callback = callback;
		this.scope = scope;
		this.host = host;
		this.instance = instance;
		this.error = error;
	}

	@Override
	public void run() {
		try {
			this.callback.call(this.scope, this.host, this.instance, new String[]{this.error.getMessage()});
		} catch (Exception e) {
			ErrorDialogs.showJsError(this.host, e);
		}
	}
}
