package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;
import util.StringUtils;

/**
 * Runs the submit button's script handler, then submits the button's form.
 */
class ButtonClickListener implements View.OnClickListener {


	final ButtonItem owner;
	final Object handler;

	ButtonClickListener(ButtonItem buttonItem, Object obj) {
		owner = buttonItem;
		handler = obj;
	}

	@Override
	public void onClick(View v) {
		if (handler instanceof String) {
			String methodName = String.valueOf(handler);
			// An empty method name skips the call but still submits the form.
			if (StringUtils.isNotEmpty(methodName)) {
				try {
					owner.jsContext.evaluateString(owner, methodName, "onclick", 0, null);
				} catch (Exception e) {
					ErrorDialogs.showJsError(owner.page, e);
				}
			}
		} else if (handler instanceof Function) {
			Function function = (Function) handler;
			try {
				function.call(owner.jsContext, owner.page, owner, new Object[0]);
			} catch (Exception e) {
				ErrorDialogs.showJsError(owner.page, e);
			}
		}
		// The form is submitted after the handler, even when the handler failed.
		if (owner.form != null)
			owner.form.submit();
	}

}
