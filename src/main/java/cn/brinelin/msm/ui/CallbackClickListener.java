package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.ui.ScriptFunction;

/**
 * Calls a script function with the owner as receiver and no arguments. Errors are shown in a
 * dialog, not rethrown.
 */
class CallbackClickListener implements View.OnClickListener {
	final ScriptFunction callback;
	final ViewComponent owner;
	
	CallbackClickListener(ViewComponent owner, ScriptFunction callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		try {
			callback.call(owner.scriptEngine, owner.pageContext, owner, new Object[0]);
		} catch (Exception e) {
			ErrorDialogs.showJsError(owner.pageContext, e);
		}
	}
}
