/*
 * Runs on the looper it was created on and turns a submit outcome code into UI work, cancelling
 * the progress dialog first if it is still showing. Code 0 means a LogUploadException stored on
 * the form and code 1 any other exception. For these it calls the error callback with a message,
 * or shows a network or page-format error dialog. Code 2 calls the success callback with the
 * response text.
 */
package cn.brinelin.msm.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import app.diagnostic.ErrorDialogs;
import crash.LogUploadException;
import util.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

class FormSubmitHandler extends Handler {
	
	final FormWidget form;
	final ProgressDialog progressDialog;
	final Function errorCallback;
	final Context owner;
	final AppUi page;
	final Scriptable thisObj;
	final String url;
	final Function successCallback;
	
	FormSubmitHandler(FormWidget form, ProgressDialog progressDialog, Function errorCallback, Context owner, AppUi page, Scriptable thisObj, String url, Function successCallback) {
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
					
					// The message is taken from the stored exception's cause; a missing cause or
					// an empty message falls back to a fixed network-error text.
					String cause = "";
					if(form.exception.getCause() != null){
						cause = form.exception.getCause().getMessage();
					}
					if(StringUtils.isEmpty(cause)){
						cause = "网络错误";
					}
					
					// A whitespace-only message becomes "timeout" when the cause is an
					// IOException, which covers socket timeouts, and an empty string otherwise.
					if(!StringUtils.isNotBlank(cause.trim())){
						if(form.exception.getCause() instanceof IOException){
							cause = "timeout";
						}else if(form.exception.getCause() instanceof SocketTimeoutException){
							cause = "timeout";
						}else{
							cause = "";
						}
					}	
					String[] args = { cause };
					errorCallback.call(owner, page, thisObj, args);
				} catch (Exception e) {
					ErrorDialogs.showJsError(page, e);
				}
			} else {
				// With no error callback the stored exception is cast to LogUploadException. Only
				// the LogUploadException catch in FormSubmitThread sends code 0.
				ErrorDialogs.showNetworkError(form.getContext(), url,
						(LogUploadException) form.exception);
			}
			break;
		case 1:
			if (errorCallback != null) {
				try {
					String cause = form.exception.getMessage();
					String[] args = { cause };
					errorCallback.call(owner, page, thisObj, args);
				} catch (Exception e) {
					ErrorDialogs.showJsError(page, e);
				}
			} else {
				ErrorDialogs.showPageXmlFormatError(page, form.exception,
						form.responseText);
			}
			break;
		case 2:
			if (successCallback != null) {
				try {
					String[] args = { form.responseText };
					successCallback.call(owner, page, thisObj, args);
				} catch (Exception e) {
					ErrorDialogs.showJsError(page, e);
				}
			}
			break;
		}
	}
}
