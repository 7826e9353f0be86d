/*
 * Runs a field's script on every text change, evaluating it with the field as scope under the
 * source name onchange. Script errors are shown as a JavaScript error dialog for the field's page.
 */
package cn.brinelin.msm.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.diagnostic.ErrorDialogs;

class TextInputChangeWatcher implements TextWatcher {

	final TextInput owner;
	final String script;

	TextInputChangeWatcher(TextInput owner, String script) {
		this.owner = owner;
		this.script = script;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
        	owner.jsContext.evaluateString(owner, script, "onchange", 0, null);
        } catch (Exception ex) {
            ErrorDialogs.showJsError(owner.page, ex);
        }
	}

}
