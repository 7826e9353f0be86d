/*
 * Handler that refreshes the upload browser's list adapter whenever any message arrives, running
 * on the handler's own thread.
 */
package cn.brinelin.msm.application;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler {
	final UploadBrowser browser;
	UploadHandler(UploadBrowser browser){
		this.browser = browser;
	}
	@Override
	public void handleMessage(Message msg) {
		browser.adapter.notifyDataSetChanged();
	}
}
