/*
 * Calls a Rhino Function on each text change of a TextInput, with the page as scope, the field as
 * this and no arguments, so the function must read the value from the field. Change positions are
 * only logged, and errors go to the page's JavaScript error dialog.
 */
package cn.brinelin.msm.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;

class TextInputListenerWatcher implements TextWatcher {

	final TextInput owner;
	final Function listener;

	TextInputListenerWatcher(TextInput owner, Function listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {
		Log.d("start", start + "");
		Log.d("count", count + "");
		Log.d("after", after + "");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d("start", start + "");
		Log.d("before", before + "");
		Log.d("count", count + "");
		try {
        	listener.call(owner.jsContext, owner.page, owner, new Object[] {});
        } catch (Exception ex) {
            ErrorDialogs.showJsError(owner.page, ex);
        }
	}

}
