/*
 * Progress dialog for a form submit. Its Back key marks the form aborted and interrupts the form's
 * worker thread before the normal key handling runs.
 */
package cn.brinelin.msm.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

class BackKeyProgressDialog extends ProgressDialog {
	final FormWidget form;

	BackKeyProgressDialog(FormWidget form, Context context) {
		super(context);
		this.form = form;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			form.aborted = true;
			try {
				form.worker.interrupt();
			} catch (Exception ignore) {
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
