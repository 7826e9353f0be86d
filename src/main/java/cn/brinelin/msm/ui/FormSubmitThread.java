/*
 * Background thread that builds the form's request body, downloads the response and routes the
 * result. With a success callback it posts code 2 to the handler. Without one it opens the
 * response as a page, in a new window for target "_blank", unless the Back key aborted the submit.
 * Failures store the exception on the form and post code 0 for a LogUploadException and 1 for
 * anything else.
 */
package cn.brinelin.msm.ui;

import android.app.ProgressDialog;
import android.os.Handler;

import app.diagnostic.AppUrlConfig;
import app.diagnostic.FileDownloader;
import crash.LogUploadException;
import util.StringUtils;

import org.apache.http.HttpEntity;
import org.mozilla.javascript.Function;

class FormSubmitThread extends Thread {
	
	final FormWidget form;
	final String url;
	final Function successCallback;
	final ProgressDialog progressDialog;
	final Handler handler;
	final AppUi page;

	FormSubmitThread(FormWidget form, String url, Function successCallback, ProgressDialog progressDialog, Handler handler, AppUi page) {
		this.form = form;
		this.url = url;
		this.successCallback = successCallback;
		this.progressDialog = progressDialog;
		this.handler = handler;
		this.page = page;
	}

	@Override
	public void run() {
		// The same urlConfig object passed to the download supplies the URL given to the new page.
		AppUrlConfig urlConfig = new AppUrlConfig();
		try {
			HttpEntity entity = form.buildEntity();
			form.responseText = FileDownloader.download(form.context, urlConfig, url, entity);

			if (successCallback != null) {
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				handler.sendEmptyMessage(2);
			} else {
				form.responseText = form.responseText;

				if (StringUtils.isNotBlank(form.responseText)) {

					if (!form.aborted) {
						if ("_blank".equalsIgnoreCase(form.target)) {
							page.startPageActivity(
									urlConfig.getUrl(),
									form.responseText, null, true,
									entity, null);
						} else {
							page.startPageActivity(
									urlConfig.getUrl(),
									form.responseText, null, false,
									entity, null);
						}
					} else {
						// An aborted submit skips opening the page and resets the flag, so the
						// next submit starts clear.
						form.aborted = false;
					}
				}
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
			}
		} catch (LogUploadException e) {
			e.printStackTrace();
			form.exception = e;
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			form.exception = e;
			handler.sendEmptyMessage(1);
		}
	}
}
