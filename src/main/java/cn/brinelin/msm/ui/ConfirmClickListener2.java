package cn.brinelin.msm.ui;

import android.content.DialogInterface;

import app.diagnostic.ErrorDialogs;
import script.ScriptArgs;
import script.ScriptFunction2;
import script.ScriptRuntime;

class ConfirmClickListener2 implements DialogInterface.OnClickListener {
	final AppUi ui;
	final ScriptFunction2 callback;
	final ScriptRuntime target;
	final ScriptArgs args;

	ConfirmClickListener2(AppUi ui, ScriptFunction2 callback, ScriptRuntime target,
			ScriptArgs args) {
		this.ui = ui;
		this.callback = callback;
		this.target = target;
		this.args = args;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Set before the callback runs so the script can read the answer from the UI.
		ui.confirmed = true;
		if (callback != null) {
			try {
				callback.call(target, ui,
						args,new Object[] {});
			} catch (Exception e) {
				// Script errors are shown to the user instead of escaping the dialog click.
				ErrorDialogs.showJsError(ui, e);
			}
		}
	}
}
