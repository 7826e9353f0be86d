/*
 * Focus listener that runs a text field's validation and its focus and blur handlers. On losing
 * focus it validates the field if it is marked changed, then runs the blur handler. On gaining
 * focus it clears any earlier invalid mark by restoring the default edit-text background, then
 * runs the focus handler and then the field's click handler. Each handler may be a script string
 * evaluated in the field's scope or a Function called with the page as scope.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;

class TextFocusChangeListener implements View.OnFocusChangeListener {
    final TextInputField owner;

    TextFocusChangeListener(TextInputField owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation runs before the blur handler, so the handler already sees the invalid flag.
        if (!hasFocus) {
            if (((TextInputField) owner).changed) {
                owner.isValid();
            }
        }

        if (!hasFocus) {
            try {
                if (owner.blurHandler instanceof String) {
                    owner.jsContext.evaluateString(owner, (String) owner.blurHandler,
                            "onblur", 0, null);
                } else if (owner.blurHandler instanceof Function) {
                    ((Function) owner.blurHandler).call(
                            owner.jsContext, owner.page, owner, new Object[0]);
                }
            } catch (Exception e) {
                ErrorDialogs.showJsError(owner.page, e);
            }
        }

        // The reset happens before the focus handlers run, so they see invalid as false.
        if (hasFocus && ((TextInputField) owner).invalid) {
            owner.getEditText().setBackgroundResource(
                    android.R.drawable.edit_text);
            ((TextInputField) owner).invalid = false;
        }

        if (hasFocus) {
            try {
                if (owner.focusHandler instanceof String) {
                    owner.jsContext.evaluateString(owner, (String) owner.focusHandler,
                            "onfocus", 0, null);
                } else if (owner.focusHandler instanceof Function) {
                    ((Function) owner.focusHandler).call(
                            owner.jsContext, owner.page, owner, new Object[0]);
                }

                // Both handlers share one try, so if the focus handler throws, the click handler
                // is skipped.
                if (owner.handler instanceof String) {
                    owner.jsContext.evaluateString(owner, (String) owner.handler, "onclick", 0,
                            null);
                } else if (owner.handler instanceof Function) {
                    ((Function) owner.handler).call(owner.jsContext,
                            owner.page, owner, new Object[0]);
                }
            } catch (Exception e) {
                ErrorDialogs.showJsError(owner.page, e);
            }
        }
    }
}
