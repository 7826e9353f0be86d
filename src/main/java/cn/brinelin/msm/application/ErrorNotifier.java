/*
 * UI-thread runnable that shows the page-XML format error dialog for the loader's exception and
 * the owner's localPath.
 */
package cn.brinelin.msm.application;

import app.diagnostic.ErrorDialogs;

class ErrorNotifier implements Runnable
{
	final HomeUrlLoader parent;
	final Exception exception;

	ErrorNotifier(HomeUrlLoader parent, Exception exception) {
		this.parent = parent;
		this.exception = exception;
	}

	public void run() {
		ErrorDialogs.showPageXmlFormatError(null, exception, parent.owner.localPath);
	}
}
