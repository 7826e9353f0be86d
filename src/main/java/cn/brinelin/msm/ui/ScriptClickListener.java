/*
 * Click listener that evaluates a stored script string with the owner component as scope, under
 * the source name onclick, and reports exceptions with the owner's page.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;

class ScriptClickListener implements View.OnClickListener {
	final String script;
	final ViewComponent owner;
	
	ScriptClickListener(ViewComponent owner, String script) {
		this.owner = owner;
		this.script = script;
	}

	@Override
	public void onClick(View v) {
		try {
			owner.jsContext.evaluateString(owner, script, "onclick", 0, null);
		} catch (Exception e) {
			ErrorDialogs.showJsError(owner.page, e);
		}
	}
}
