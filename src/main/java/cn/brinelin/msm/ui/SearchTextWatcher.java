/*
 * Keeps the clear button in step with the search text and runs the box's change handler on every
 * text change, including those made through setText by the clear button or setValueText.
 */
package cn.brinelin.msm.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;

class SearchTextWatcher implements TextWatcher {

	final SearchBox owner;

	SearchTextWatcher(SearchBox searchBox) {
		this.owner = searchBox;
	}

	public void afterTextChanged(Editable s) {

		// One or more characters show the clear button; an empty box hides it but keeps its space.
		if (this.owner.editText.getText().toString().length() >= 1) {
			this.owner.setClearVisible(true);
		} else {
			this.owner.setClearVisible(false);
		}

	};

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A string handler is evaluated as script with the box as scope, and a Function is called
		// with the page as scope and the box as this; errors open an error dialog and do not stop
		// the edit.
		if (this.owner.onChangeHandler != null) {
			if (this.owner.onChangeHandler instanceof String) {
				try {
					this.owner.jsContext.evaluateString(this.owner,
							(String) this.owner.onChangeHandler, "onchange", 0,
							null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(this.owner.page, e);
				}
			} else if (this.owner.onChangeHandler instanceof Function) {
				try {
					((Function) this.owner.onChangeHandler).call(
							this.owner.jsContext, this.owner.page, this.owner,
							new Object[0]);
				} catch (Exception e) {
					ErrorDialogs.showJsError(this.owner.page, e);
				}
			}
		}
	}
}
