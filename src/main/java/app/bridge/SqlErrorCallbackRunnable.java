package app.bridge;

import app.diagnostic.ErrorDialogs;

import cn.brinelin.msm.ui.PageController;

import script.ScriptArgs;
import script.ScriptFunction2;
import script.ScriptRuntime;

/**
 * Delivers a SQL failure to the script error callback on the UI thread.
 */
final class SqlErrorCallbackRunnable implements Runnable
{
	final ScriptFunction2 callback;
	final ScriptRuntime scope;
	final PageController host;
	final ScriptArgs instance;
	final Exception error;

	SqlErrorCallbackRunnable(ScriptFunction2 callback, ScriptRuntime scope, PageController host, ScriptArgs instance, Exception error) {
		this.callback = callback;
		this.scope = scope;
		this.host = host;
		this.instance = instance;
		this.error = error;
	}

	@Override
	public void run() {
		try {
			// The callback receives only the exception message, which may be null.
			this.callback.call(this.scope, this.host, this.instance, new String[]{this.error.getMessage()});
		} catch (Exception e) {
			ErrorDialogs.showJsError(this.host, e);
		}
	}
}
