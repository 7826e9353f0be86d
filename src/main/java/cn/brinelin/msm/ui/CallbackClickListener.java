/*
 * Click listener that calls a script Function with no arguments, using the owner's jsContext,
 * owner.page as scope and the owner as this; exceptions go to ErrorDialogs.showJsError with the
 * page.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;

class CallbackClickListener implements View.OnClickListener {
	final Function callback;
	final ViewComponent owner;
	
	CallbackClickListener(ViewComponent owner, Function callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		try {
			callback.call(owner.jsContext, owner.page, owner, new Object[0]);
		} catch (Exception e) {
			ErrorDialogs.showJsError(owner.page, e);
		}
	}
}
