/*
 * Reacts to focus changes on the search text box. On loss it validates when validateOnBlur is set,
 * restores the hint and runs the blur handler. On gain it clears an error highlight, may click the
 * text box, then runs the focus handler.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;

class SearchFocusListener implements View.OnFocusChangeListener {

	final SearchBox owner;

	SearchFocusListener(SearchBox searchBox) {
		this.owner = searchBox;
	}

	public void onFocusChange(android.view.View v, boolean hasFocus) {

		// Validation runs before the blur handler, so the handler already sees the flag left by a
		// failed check.
		if (!hasFocus && this.owner.validateOnBlur) {
			this.owner.isValid();
		}

		if (!hasFocus) {
			// 失去焦点时恢复提示文字
			this.owner.editText.setHint(this.owner.hint);
			try {
				if (this.owner.onBlurHandler instanceof String) {
					this.owner.jsContext
							.evaluateString(this.owner,
									(String) this.owner.onBlurHandler,
									"onblur", 0, null);
				} else if (this.owner.onBlurHandler instanceof Function) {
					((Function) this.owner.onBlurHandler).call(
							this.owner.jsContext, this.owner.page, this.owner,
							new Object[0]);
				}

			} catch (Exception e) {
				ErrorDialogs.showJsError(this.owner.page, e);
			}
		}

		// The error highlight is reset by putting back the platform edit text background.
		if (hasFocus && this.owner.errorHighlighted) {
			this.owner.editText
					.setBackgroundResource(android.R.drawable.edit_text);
			this.owner.errorHighlighted = false;
		}

		if (hasFocus) {// 如果获得了焦点
			// Once the icon listener has cleared suppressClick, gaining focus performs a click,
			// which runs the search handler through the click listener before the focus handler
			// runs.
			if (!this.owner.suppressClick) {
				this.owner.editText.performClick();
			}

			try {
				if (this.owner.onFocusHandler instanceof String) {
					this.owner.jsContext.evaluateString(this.owner,
							(String) this.owner.onFocusHandler, "onfocus", 0,
							null);
				} else if (this.owner.onFocusHandler instanceof Function) {
					((Function) this.owner.onFocusHandler).call(
							this.owner.jsContext, this.owner.page, this.owner,
							new Object[0]);
				}

			} catch (Exception e) {
				ErrorDialogs.showJsError(this.owner.page, e);
			}
		}
	}
}
