package cn.brinelin.msm.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import app.diagnostic.ErrorDialogs;
import crash.LogUploadException;
import text.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Message codes: 0 for a LogUploadException in the thread, 1 for any other failure, 2 for success
 * with a success callback. The dialog is closed first for every code.
 */
class FormSubmitHandler extends Handler {
	
	final FormWidget form;
	final ProgressDialog progressDialog;
	final dg.z_2 errorCallback;
	final dg.k_2 owner;
	final PageController page;
	final dg.cs_2 thisObj;
	final String url;
	final dg.z_2 successCallback;
	
	FormSubmitHandler(FormWidget form, ProgressDialog progressDialog, dg.z_2 errorCallback, dg.k_2 owner, PageController page, dg.cs_2 thisObj, String url, dg.z_2 successCallback) {
		this.form = form;
		this.progressDialog = progressDialog;
		this.errorCallback = errorCallback;
		this.owner = owner;
		this.page = page;
		this.thisObj = thisObj;
		this.url = url;
		this.successCallback = successCallback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		switch (msg.what) {
		case 0:
			if (errorCallback != null) {
				try {
					
					// The wrapped cause's message is used. If it is empty, a fixed network-error
					// text is used.
					String cause = "";
					if(form.exception.getCause() != null){
						cause = form.exception.getCause().getMessage();
					}
					if(StringUtils.isEmpty(cause)){
						cause = "网络错误";
					}
					
					// Undisplayable text becomes "timeout" for an IOException cause, and otherwise
					// an empty string.
					if(!StringUtils.isDisplayable(cause.trim())){
						if(form.exception.getCause() instanceof IOException){
							cause = "timeout";
						}else if(form.exception.getCause() instanceof SocketTimeoutException){
							cause = "timeout";
						}else{
							cause = "";
						}
					}	
					String[] args = { cause };
					errorCallback.a(owner, page, thisObj, args);
				} catch (Exception e) {
					ErrorDialogs.showJsError(page, e);
				}
			} else {
				// The cast holds because code 0 is only sent after a LogUploadException.
				ErrorDialogs.showNetworkError(form.getHostPage(), url,
						(LogUploadException) form.exception);
			}
			break;
		case 1:
			if (errorCallback != null) {
				try {
					// The top-level message may be null.
					String cause = form.exception.getMessage();
					String[] args = { cause };
					errorCallback.a(owner, page, thisObj, args);
				} catch (Exception e) {
					ErrorDialogs.showJsError(page, e);
				}
			} else {
				ErrorDialogs.showPageXmlFormatError(page, form.exception,
						form.responseText);
			}
			break;
		case 2:
			// Without a success callback nothing is done, because the thread navigates itself.
			if (successCallback != null) {
				try {
					String[] args = { form.responseText };
					successCallback.a(owner, page, thisObj, args);
				} catch (Exception e) {
					ErrorDialogs.showJsError(page, e);
				}
			}
			break;
		}
	}
}
