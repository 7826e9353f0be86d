/*
 * Tapping the search text box runs the box's search handler: a string is evaluated as script with
 * the box as scope, and a Function is called with the page as scope and the box as this. Any other
 * value does nothing, and script errors go to an error dialog.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;

//EditText的监听
class SearchClickListener implements android.view.View.OnClickListener {

	final SearchBox owner;

	SearchClickListener(SearchBox searchBox) {
		this.owner = searchBox;
	}

	public void onClick(View arg0) {
		try {

			if (this.owner.onSearchHandler instanceof String) {
				this.owner.jsContext.evaluateString(this.owner,
						(String) this.owner.onSearchHandler, "onsearchclick",
						0, null);
			} else if (this.owner.onSearchHandler instanceof Function) {
				((Function) this.owner.onSearchHandler).call(
						this.owner.jsContext, this.owner.page, this.owner,
						new Object[0]);
			}

		} catch (Exception e) {
			ErrorDialogs.showJsError(this.owner.page, e);
		}
	}
}
