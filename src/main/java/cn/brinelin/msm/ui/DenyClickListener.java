/*
 * Negative-button handler for a script-driven confirm dialog. It marks the UI as not confirmed
 * and, if a Rhino function was given, calls it.
 */
package cn.brinelin.msm.ui;

import android.content.DialogInterface;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

class DenyClickListener implements DialogInterface.OnClickListener {
	final AppUi ui;
	final Function callback;
	final Context target;
	final Scriptable args;

	DenyClickListener(AppUi ui, Function callback, Context target,
			Scriptable args) {
		this.ui = ui;
		this.callback = callback;
		this.target = target;
		this.args = args;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Cleared before the callback, so the answer is recorded even when the script throws.
		ui.confirmed = false;
		if (callback != null) {
			try {
				// Same call shape as the confirm path: ui as scope, args as this, no arguments.
				// Exceptions are shown as a script error.
				callback.call(target, ui, args,
						new Object[] {});
			} catch (Exception e) {
				ErrorDialogs.showJsError(ui, e);
			}
		}
	}
}
