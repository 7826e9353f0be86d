/*
 * Runs the list item's long-click handler, a script string or a script function, in the item's
 * script context and shows any error in a dialog.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;

class LongClickListener implements View.OnLongClickListener {

	final UiListItem form;
	
	LongClickListener(UiListItem form) {
		this.form = form;
	}
	
	@Override
	public boolean onLongClick(View v) {
		
		// A string is run as script; a Function is called directly; any other value does
		// nothing.
		if (form.onLongClick != null && form.onLongClick instanceof String) {
				
			try {
				form.jsContext.evaluateString(form, (String)form.onLongClick, "onlongclick", 0, null);
			} catch (Exception e) {
				ErrorDialogs.showJsError(form.page, e);
			}
		} else if (form.onLongClick instanceof Function) {
			try {
				((Function)form.onLongClick).call(form.jsContext, form.page, form, new Object[0]);
			} catch (Exception e) {
				ErrorDialogs.showJsError(form.page, e);
			}
		}
		// Returns false, reporting the long press as not consumed even when a handler ran.
		return false;
		
	}

}
