package cn.brinelin.msm.javascript;

import app.diagnostic.ErrorDialogs;

import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;

import java.io.File;

/**
 * Calls a download's success callback with the saved file's path.
 */
final class FileSuccessRunnable implements Runnable {
	final Function successCallback;
	final Context scope;
	final AppUi host;
	final File file;

	FileSuccessRunnable(Function successCallback, Context scope, AppUi host, File file) {
		this.successCallback = successCallback;
		this.scope = scope;
		this.host = host;
		this.file = file;
	}

	@Override
	public void run() {
		try {
			successCallback.call(scope, host, host, new Object[] { file.getPath() });
		} catch (Exception e) {
			ErrorDialogs.showJsError(host, e);
		}
	}
}
