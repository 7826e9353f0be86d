/*
 * Runs a confirm button's click handler through the Rhino script context. A non-empty String is
 * evaluated as script with the button as scope. A Function is called with the page as scope, the
 * button as this and no arguments. Script errors are shown through ErrorDialogs, and handlers of
 * other types are ignored.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;
import util.StringUtils;

class ConfirmClickListener implements View.OnClickListener {
	final ConfirmButton button;

	ConfirmClickListener(ConfirmButton confirmbutton) {
		super();
		button = confirmbutton;
	}

	@Override
	public void onClick(View view) {
		if (button.handler instanceof String) {
			String handler = String.valueOf(button.handler);
			if (StringUtils.isNotEmpty(handler)) {
				try {
					button.jsContext.evaluateString(button, handler, "onclick", 0, null);
				}
				catch (Exception e) {
					ErrorDialogs.showJsError(button.page, e);
				}
			}
		}
		else if (button.handler instanceof Function) {
			Function f = (Function) button.handler;
			try {
				f.call(button.jsContext, button.page, button, new Object[0]);
			}
			catch (Exception e) {
				ErrorDialogs.showJsError(button.page, e);
			}
		}
	}
}
