/*
 * Positive-button handler for a script-driven confirm dialog. It records the confirmation on the
 * UI and, when a Rhino function was supplied, calls it.
 */
package cn.brinelin.msm.ui;

import android.content.DialogInterface;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

class ConfirmDialogOkListener implements DialogInterface.OnClickListener {
	final AppUi ui;
	final Function callback;
	final Context target;
	final Scriptable args;

	ConfirmDialogOkListener(AppUi ui, Function callback, Context target,
			Scriptable args) {
		this.ui = ui;
		this.callback = callback;
		this.target = target;
		this.args = args;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Set before the callback runs, and left set even if the callback fails.
		ui.confirmed = true;
		if (callback != null) {
			try {
				// Rhino call order is scope, this, arguments. Here ui is the scope, args is the
				// this object and the argument list is empty. Script failures go to an error
				// dialog instead of propagating.
				callback.call(target, ui,
						args,new Object[] {});
			} catch (Exception e) {
				ErrorDialogs.showJsError(ui, e);
			}
		}
	}
}
