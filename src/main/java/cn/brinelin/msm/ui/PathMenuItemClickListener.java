/*
 * Runs a path menu item's click action, read from the item's data at click time. A String is
 * evaluated as script with the menu as scope, and a Function is called with the page as scope and
 * the menu as this object; errors appear in a script error dialog.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import org.mozilla.javascript.Function;
import app.diagnostic.ErrorDialogs;

class PathMenuItemClickListener implements View.OnClickListener {

	PathMenuItemClickListener(MenuView menu, PathMenuItem item) {
		this.menu = menu;
		this.item = item;
	}
	final MenuView menu;
	final PathMenuItem item;

	@Override
	public void onClick(View v) {
		Object data = item.getData();
		if (data instanceof String) {
			// Unlike the menu's own main-button action, a blank string here is still evaluated
			// rather than skipped.
			String handlerName = (String) data;
			try {
				this.menu.jsContext.evaluateString(this.menu, handlerName, "onclick", 0,
						null);
			} catch (Exception e) {
				ErrorDialogs.showJsError(this.menu.page, e);
			}
		} else if (data instanceof Function) {
			Function f = (Function) data;
			try {
				f.call(this.menu.jsContext, this.menu.page ,
						this.menu, new Object[0]);
			} catch (Exception e) {
				ErrorDialogs.showJsError(this.menu.page , e);
			}
		}
	}

}
