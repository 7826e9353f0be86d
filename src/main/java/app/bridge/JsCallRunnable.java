/*
 * Calls the invocation's failureCallback with its args object as this and no arguments, showing
 * any script exception in an error dialog.
 */
package app.bridge;

import app.diagnostic.ErrorDialogs;

class JsCallRunnable implements Runnable
{
	final VoiceUploadThread invocation;

	JsCallRunnable(VoiceUploadThread invocation) {
		this.invocation = invocation;
	}

	@Override
	public void run() {
		try {
			this.invocation.failureCallback.call(invocation.pluginContext.getPageListener(), invocation.pluginContext, invocation.args, new Object[0]);
		} catch (Exception e) {
			ErrorDialogs.showJsError(invocation.pluginContext, e);
		}
	}
}
