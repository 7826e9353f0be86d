/*
 * Observer that, on a non-null update argument, posts message 0 to the browser's handler so the
 * adapter refresh runs on that handler's thread.
 */
package cn.brinelin.msm.application;

import java.util.Observable;
import java.util.Observer;

class UploadObserver implements Observer {
	final UploadBrowser browser;
	UploadObserver(UploadBrowser browser){
		this.browser = browser;
	}
	@Override
	public void update(Observable observable, Object arg1) {
		if (arg1 != null) {
			browser.handler.sendEmptyMessage(0);
		}
	}
}
