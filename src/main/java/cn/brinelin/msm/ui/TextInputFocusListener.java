/*
 * Handles a TextInput's focus events. On focus loss it revalidates a changed field and then runs
 * the blur handler. On focus gain it restores the background after a failed validation and then
 * runs the focus and click handlers. Handlers may be script strings, evaluated with the field as
 * scope, or Functions called with the page as scope, the field as this and no arguments.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;

class TextInputFocusListener implements View.OnFocusChangeListener {

	final TextInput owner;

	TextInputFocusListener(TextInput owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Validation runs before the blur handler, so an invalid value sets resetBackground even
		// if the blur handler throws.
		if(!hasFocus){
			if(owner.changed){
				owner.isValid();
			}
		}

		if (!hasFocus) {
            try {
        		if (owner.onBlurHandler instanceof String) {
        			owner.jsContext.evaluateString(owner, (String) owner.onBlurHandler, "onblur", 0, null);
        		} else if (owner.onBlurHandler instanceof Function) {
        			((Function) owner.onBlurHandler).call(owner.jsContext, owner.page, owner, new Object[] {});
        		}

            } catch (Exception ex) {
                ErrorDialogs.showJsError(owner.page, ex);
            }
        }

		// Restore the normal background after a failed validation
		if(hasFocus && owner.resetBackground){
			owner.getEditText().setBackgroundResource(android.R.drawable.edit_text);
			owner.resetBackground = false;
		}

		if (hasFocus) {
            // One try covers both handlers, so an error in the focus handler skips the click
            // handler.
            try {
        		if (owner.onFocusHandler instanceof String) {
        			owner.jsContext.evaluateString(owner, (String) owner.onFocusHandler, "onfocus", 0, null);
        		} else if (owner.onFocusHandler instanceof Function) {
        			((Function) owner.onFocusHandler).call(owner.jsContext, owner.page, owner, new Object[] {});
        		}
        		if (owner.onClickHandler instanceof String) {
                    owner.jsContext.evaluateString(owner, (String) owner.onClickHandler, "onclick", 0, null);
                } else if (owner.onClickHandler instanceof Function) {
                    ((Function) owner.onClickHandler).call(owner.jsContext, owner.page, owner, new Object[] {});
                }
            } catch (Exception ex) {
                ErrorDialogs.showJsError(owner.page, ex);
            }
        }

	}

}
