/*
 * Runs the page scripts tied to an action sheet: on dismiss it runs the owning component's
 * callback, and on an item click it runs the tag of the matching item. Each can be script text or
 * a script function, and any error is shown in a script-error dialog.
 */
package cn.brinelin.msm.ui;

import cn.brinelin.msm.view.ActionSheet;
import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;

class ActionSheetCallback implements ActionSheet.OnActionSheetListener {
	
	final SheetDialogComponent owner;
	
	ActionSheetCallback(SheetDialogComponent owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
		
		// A callback of any other type, including null, is ignored and nothing runs.
		if (owner.callback instanceof	String) {
			String script = (String) owner.callback;
			try {
				owner.jsContext.evaluateString(owner, script, "onclose", 0, null);
			} catch (Exception ex) {
				ErrorDialogs.showJsError(owner.page, ex);
			}
		} else if (owner.callback instanceof Function) {
			Function func = (Function) owner.callback;
			try {
				func.call(owner.jsContext, owner.page, owner, new Object[] {});
			} catch (Exception e) {
				ErrorDialogs.showJsError(owner.page, e);
			}
		}
	}
	
	@Override
	public void onItemClick(ActionSheet actionSheet, int whichButton) {
		// whichButton indexes owner.items directly, so the sheet's button order must match the
		// order of the item list.
		LabelField item = (LabelField) owner.items.get(whichButton);
		if (item != null) {
			Object tag = item.getTag();
			if (tag instanceof String) {
				String script = (String) tag;
				try {
					owner.jsContext.evaluateString(owner, script, "onclick", 0, null);
				} catch (Exception ex) {
					ErrorDialogs.showJsError(owner.page, ex);
				}
			} else if (tag instanceof Function) {
				Function func = (Function) tag;
				try {
					func.call(owner.jsContext, owner.page, owner, new Object[] {});
				} catch (Exception e) {
					ErrorDialogs.showJsError(owner.page, e);
				}
			}
		}
	}
}
