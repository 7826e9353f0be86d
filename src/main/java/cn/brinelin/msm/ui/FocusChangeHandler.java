/*
 * Runs a seek bar item's script callbacks on focus changes. On losing focus it revalidates first
 * if changed was set, then runs the blur handler. On gaining focus it runs the focus handler and
 * then the general handler. Script errors are shown in a dialog instead of reaching the view.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;

class FocusChangeHandler implements View.OnFocusChangeListener {

	final SeekBarItem owner;

	FocusChangeHandler(SeekBarItem seekBarItem) {
		owner = seekBarItem;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && owner.changed) {
			// The result of isValid is not used here.
			owner.isValid();
		}
		if (!hasFocus) {
			try {
				// A String handler is called by name through the engine; a Function is
				// called directly. Any other type is ignored.
				if (owner.blurHandler instanceof String) {
					owner.jsContext.evaluateString(owner, (String) owner.blurHandler, "onblur", 0, null);
				} else if (owner.blurHandler instanceof Function) {
					((Function) owner.blurHandler).call(owner.jsContext, owner.page, owner, new Object[0]);
				}
			} catch (Exception e) {
				ErrorDialogs.showJsError(owner.page, e);
			}
		}
		if (hasFocus) {
			try {
				if (owner.focusHandler instanceof String) {
					owner.jsContext.evaluateString(owner, (String) owner.focusHandler, "onfocus", 0, null);
				} else if (owner.focusHandler instanceof Function) {
					((Function) owner.focusHandler).call(owner.jsContext, owner.page, owner, new Object[0]);
				}
				// This shares a try block with the focus handler, so if that one throws, this one
				// is skipped.
				if (owner.handler instanceof String) {
					owner.jsContext.evaluateString(owner, (String) owner.handler, "onclick", 0, null);
				} else if (owner.handler instanceof Function) {
					((Function) owner.handler).call(owner.jsContext, owner.page, owner, new Object[0]);
				}
			} catch (Exception e) {
				ErrorDialogs.showJsError(owner.page, e);
			}
		}
	}
}
