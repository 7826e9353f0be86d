/*
 * Text watcher that calls a JavaScript function on every text change, with the page as scope, the
 * field as this and no arguments. Because no change details are passed, the function must read the
 * field's value itself. Errors are shown in a JS error dialog.
 */
package cn.brinelin.msm.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;

class TextChangeHandlerWatcher implements TextWatcher {
    final TextInputField owner;
    final Function handler;

    TextChangeHandlerWatcher(TextInputField owner, Function handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            handler.call(owner.jsContext, owner.page, owner, new Object[0]);
        } catch (Exception e) {
            ErrorDialogs.showJsError(owner.page, e);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
