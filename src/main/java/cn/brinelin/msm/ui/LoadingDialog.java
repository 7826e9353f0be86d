/*
 * Script-visible loading indicator: constructing it with a string shows a progress dialog with
 * that text, and any other argument shows a transparent spinner dialog. Both dialog classes keep a
 * reference back here, so a back press can cancel the dialog and the task given to bindTask.
 * dismiss cancels whichever dialog was created.
 */
package cn.brinelin.msm.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.fingersoft.imag.czyyhbs.R;

import java.util.StringTokenizer;
import org.mozilla.javascript.ScriptableObject;

public class LoadingDialog extends ScriptableObject {
	
	private Context context;
	private AppUi page;
	Dialog dialog;
	AsyncTask task;

	@Override
	public String getClassName() {
		return "";
	}

	/**
	 * The top-level scope is cast to the AppUi page; its Context is needed by both dialog
	 * builders.
	 */
	protected void jsConstructor(Object in) {
		this.page = (AppUi) getTopLevelScope(this);
		this.context = this.page.getContext();

		if (in instanceof String) {
			showMessage((String) in);

		} else {
			showSpinner();
		}
	}

	private void showSpinner() {
		dialog = new BackPressDialog(this, context,
				R.style.ProgressDialog_Theme);
		dialog.setContentView(R.layout.trans_dialog);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void showMessage(String message) {
		dialog = new KeyPressProgressDialog(this, context);

		ProgressDialog progress = (ProgressDialog) dialog;

		// A '|' splits title from message, so "Loading|Please wait" gives title "Loading" and
		// message "Please wait". Text after a second '|' is dropped, and "|x" gives title "x" with
		// an empty message because the tokenizer skips empty tokens.
		if (message.contains("|")) {
			StringTokenizer t = new StringTokenizer(message, "|");
			String title = t.hasMoreTokens() ? t.nextToken() : "";
			String msg = t.hasMoreTokens() ? t.nextToken() : "";
			progress.setTitle(title);
			progress.setMessage(msg);
		} else {
			progress.setTitle("");
			progress.setMessage(message);
		}

		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setIndeterminate(false);
		progress.setCancelable(true);
		progress.setCanceledOnTouchOutside(false);
		progress.show();
	}

	/**
	 * Read only by the dialogs' back handlers; if no task is bound, back just closes the dialog.
	 */
	public void bindTask(AsyncTask task) {
		this.task = task;
	}

	/**
	 * Requires jsConstructor to have run, since dialog is null until then.
	 */
	public void dismiss() {
		dialog.cancel();
	}
}
