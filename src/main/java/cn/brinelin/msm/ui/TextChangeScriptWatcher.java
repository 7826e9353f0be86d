/*
 * Text watcher that evaluates a script string in the field's scope on every text change, shows any
 * error in a JS error dialog, and writes the change offsets and lengths to the debug log. It also
 * fires for changes made in code. setValueText clears the text and then appends, so replacing
 * non-empty text with non-empty text runs the script twice.
 */
package cn.brinelin.msm.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import app.diagnostic.ErrorDialogs;

class TextChangeScriptWatcher implements TextWatcher {
    final TextInputField owner;
    final String script;

    TextChangeScriptWatcher(TextInputField owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            owner.jsContext.evaluateString(owner, script, "onchange", 0, null);
        } catch (Exception e) {
            ErrorDialogs.showJsError(owner.page, e);
        }
        Log.d("start", start + "");
        Log.d("before", before + "");
        Log.d("count", count + "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        Log.d("start", start + "");
        Log.d("count", count + "");
        Log.d("after", after + "");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
